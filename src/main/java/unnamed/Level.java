/*
 * Loads a tile map from a byte array and draws the part of it that lies inside a view window. Type
 * 0 maps hold four byte layers per cell. Type 1 maps hold a flag grid plus lists of placed
 * animated images and path points. For type 0, draw copies tiles into a wrapping cache image and
 * only redraws the tiles that scroll in, and it falls back to drawTiles when there is no cache.
 * The constructor sets the view size, loadMap must run before drawing, and setViewOffset and
 * startShake change what the next draw shows.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Level implements Drawable
{
    /**
     * 0 selects the four-layer tile grid and 1 the flag grid with animation and path lists; any
     * other value reads only the common header and labels.
     */
    public byte mapType;
    public short tileWidth, tileHeight;            // 每个图块的像素宽度和高度
    private short columns, rows;                    // 列和行
    public short mapPixelWidth, mapPixelHeight;    // 整个地图的像素宽度和高度

    private int backColor;                          // 背景颜色

    /**
     * Indexed by the nibbles of imageLayer cells, with the low nibble for base tiles and the high
     * nibble for overlay tiles, so each layer can address at most 16 images.
     */
    public Image[] tileImages;

    private byte[][] imageLayer;                    //图像层,包含列/行特定图块的哪个图片
    private byte[][] baseLayer;                     //基础图块层
    public byte[][] overlayLayer;                  //覆盖图块层
    /**
     * Bit 7 marks an overlay drawn only by the overlay pass of drawTiles; bits 0-2 give the base
     * frame and bits 4-6 the overlay frame.
     */
    public byte[][] flagLayer;                     //标志层,包含图块是否动画及其当前帧的信息

    /**
     * High nibble is the image index; the low nibble is passed as the last argument of
     * ImageUtil.drawImageAt.
     */
    private byte[] animTypes;                       //图片类型
    private short[] animX, animY;                    //x,y坐标

    public byte[] pathTypes;                        //各路径的图片类型
    public short[] pathX, pathY;                    //各路径的x,y坐标

    private int[] labelIds;
    private String[] labels;

    public short viewWidth, viewHeight;            // 查看区域的宽度和高度
    public short viewX, viewY;                     // 在地图中,观察区域的位置

    /**
     * Cache slots for map cells are col % cacheCols and row % cacheRows, so the cache image wraps
     * around as the view scrolls.
     */
    private boolean cacheEnabled = true;
    private boolean cacheDirty = true;
    public Image cacheImage;
    private Graphics cacheGraphics;
    /**
     * First and last map column and row whose tiles the cache holds right now.
     */
    private int cachedCol0, cachedRow0;
    private int cacheCols, cacheRows;
    private int cacheWidth, cacheHeight;
    private int cachedCol1, cachedRow1;


    /**
     * Counts down by one on each draw call while above zero.
     */
    public int shakeFrames;
    private int shakeAmplitude;
    public int shakeX;
    public int shakeY;
    private boolean shakeActive;


    public Level(int viewWidth, int viewHeight)
    {
        this.viewWidth = (short) viewWidth;
        this.viewHeight = (short) viewHeight;
    }


    /**
     * Reads, in this order: map type, image count and names, tile size, column and row counts,
     * background colour, the layer data for the type, then labels. After that it works out pixel
     * size and prepares the cache.
     */
    public final void loadMap(byte[] rawData, boolean cache) {
        cacheEnabled = cache;
        ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(rawData);
        DataInputStream dataInput = new DataInputStream(byteArrayInput);
        try {
            try {
                mapType = dataInput.readByte();

                // Read as a signed byte.
                int tileImageCount = dataInput.readByte();
                tileImages = new Image[tileImageCount];
                for (int b = 0; b < tileImageCount; b++) {
                    String imageName = dataInput.readUTF();
                    int dotIndex = imageName.indexOf('.');
                    // Drops the first character and the extension, so "/tiles.png" becomes
                    // "tiles"; the entry equal to "a_edge04" is skipped and its slot stays null.
                    String trimmedName = imageName.substring(1, dotIndex);
                    if (!trimmedName.equals("a_edge04")) {
                        try {
                            // Also stores the trimmed name in imageName, so the error message
                            // below prints it.
                            trimmedName = (imageName = imageName.substring(1, dotIndex));
                            tileImages[b] = ImageUtil.loadImage(trimmedName, (byte) 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A failed load leaves the slot null and loading goes on with the next
                            // name.
                            System.out.println("Can't find /map" + imageName);
                        }
                        System.out.println("loadImage  " + trimmedName);
                    }
                }

                // 读取图块的宽度和高度
                tileWidth = dataInput.readShort();
                tileHeight = dataInput.readShort();

				/* 读取列和行*/
                columns = dataInput.readShort();
                rows = dataInput.readShort();

                // 读取背景色
                backColor = dataInput.readInt();

                // 如果地图包含图块层
                if (mapType == 0) {
                    // 创建图块层，每层一套列和行
                    imageLayer = new byte[columns][rows];
                    baseLayer = new byte[columns][rows];
                    overlayLayer = new byte[columns][rows];
                    flagLayer = new byte[columns][rows];

                    // 初始化所有的图块层
                    for (int col = 0; col < columns; col++) {
                        for (int row = 0; row < rows; row++) {
                            imageLayer[col][row] = dataInput.readByte();
                            baseLayer[col][row] = dataInput.readByte();
                            overlayLayer[col][row] = dataInput.readByte();
                            flagLayer[col][row] = dataInput.readByte();
                        }
                    }
                } else if (mapType == 1) { // Map图层
                    flagLayer = new byte[columns][rows];

                    // 读取Map层
                    for (int col = 0; col < columns; col++) {
                        for (int row = 0; row < rows; row++) {
                            flagLayer[col][row] = dataInput.readByte();
                        }
                    }

                    // 读取动画图块类型
                    int animCount = dataInput.readByte() & 0xFF;
                    animTypes = new byte[animCount];
                    animX = new short[animCount];
                    animY = new short[animCount];
                    for (int anim = 0; anim < animCount; anim++) {
                        animTypes[anim] = dataInput.readByte();
                        animX[anim] = dataInput.readShort();
                        animY[anim] = dataInput.readShort();
                    }

                    int pathCount = dataInput.readByte() & 0xFF;
                    pathTypes = new byte[pathCount];
                    pathX = new short[pathCount];
                    pathY = new short[pathCount];
                    for (int p = 0; p < pathCount; p++) {
                        pathTypes[p] = dataInput.readByte();
                        pathX[p] = dataInput.readShort();
                        pathY[p] = dataInput.readShort();
                    }
                }

                int labelCount = dataInput.readByte();
                labelIds = new int[labelCount];
                labels = new String[labelCount];
                for (int l = 0; l < labelCount; l++) {
                    labelIds[l] = dataInput.readInt();
                    labels[l] = dataInput.readUTF();
                }

                // 像素尺寸
                mapPixelWidth = (short) (tileWidth * columns);
                mapPixelHeight = (short) (tileHeight * rows);

                // Must come after the tile size is read, because the cache size is worked out from
                // it.
                buildCache();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                byteArrayInput.close();
                dataInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Stops any shake left over from the previous map.
        shakeFrames = 0;
    }


    /**
     * Builds the cache.
     */
    private void buildCache() {
        // A new cache image is made only when cacheImage is already non-null; otherwise only the
        // dirty flag is set and draw uses drawTiles.
        if (cacheEnabled && mapType == 0) {
            if (cacheImage != null) {
                // 计算出缓存尺寸要有多大
                cacheCols = viewWidth / tileWidth + 1;
                cacheRows = viewHeight / tileHeight + 1;
                if (viewWidth % tileWidth != 0) //列数+1
                {
                    cacheCols++;
                }
                if (viewHeight % tileHeight != 0) //行数+1
                {
                    cacheRows++;
                }
                cacheWidth = cacheCols * tileWidth;
                cacheHeight = cacheRows * tileHeight;

                // 用透明色建立临时RGB颜色缓冲区
                int[] rgbBuffer = new int[cacheWidth * cacheHeight];
                for (int x = 0; x < cacheWidth; x++) {
                    for (int y = 0; y < cacheHeight; y++) {
                        // With alpha processing on, 0xffffff has alpha 0, so the cache starts
                        // fully transparent; every entry is the same, so index order does not
                        // matter.
                        rgbBuffer[x * cacheHeight + y] = 0xffffff;
                    }
                }
                cacheImage = Image.createRGBImage(rgbBuffer, cacheWidth, cacheHeight, true);

                // 建立图形上下文来向缓冲区绘制
                cacheGraphics = cacheImage.getGraphics();
            }
            // Forces draw to refill the whole cache window next time.
            cacheDirty = true;
        }
    }

    /**
     * 设置游戏画面起始坐标
     */
    public final void setViewOffset(int x, int y) {
        // Not clamped; draw and drawTiles read these on their next call.
        viewX = (short) x;
        viewY = (short) y;
    }

    /**
     * Sets how many draws shake and by how many pixels.
     */
    public final void startShake(int frames, int amplitude) {
        shakeActive = false;
        shakeFrames = frames;
        shakeAmplitude = amplitude;
    }

    /**
     * Draws the map.
     *
     * @param g Graphics的实例
     */
    public final void draw(Graphics g, int x, int y) {
        // Limits drawing to the view; the wrap branches below narrow the clip further.
        g.setClip(0, 0, viewWidth, viewHeight);
        if (shakeFrames > 0) {
            // ((frames & 1) << 1) - 1 is +1 for odd and -1 for even counts; with amplitude 3 the
            // offset swaps between +3 and -3 on each draw, the same on both axes.
            shakeX = (-1 + ((shakeFrames & 1) << 1)) * shakeAmplitude;
            shakeY = (-1 + ((shakeFrames & 1) << 1)) * shakeAmplitude;
            shakeFrames--;
        } else {
            shakeX = 0;
            shakeY = 0;
        }

        // 以像素为单位确定当前绘制开始列的位置
        int viewX = this.viewX;
        int viewY = this.viewY;
        int viewTileX = viewX + shakeX;
        int viewTileY = viewY + shakeY;

        // 如果是Map图层
        if (mapType == 1) {
            // 遍历所有动画图块
            for (int a = 0; a < animTypes.length; a++) {
                // Images whose box does not overlap the view, as judged by ImageUtil.rectsOverlap,
                // are skipped.
                Image animImg = tileImages[(animTypes[a] & 0xFF) >> 4];
                int iw = animImg.getWidth();
                int ih = animImg.getHeight();

                if (ImageUtil.rectsOverlap(viewTileX, viewTileY, viewWidth, viewHeight,
                        animX[a], animY[a], iw, ih)) {
                    ImageUtil.drawImageAt(g, animImg, (animX[a] - viewTileX),
                            (animY[a] - viewTileY), animTypes[a] & 0xF);
                }
            }
        }
        // 否则假定为图块层
        else {
            if (cacheEnabled && cacheImage != null) {
                // 确定绘制缓冲区中此时要绘制哪些列和行
                int tileCol0 = viewTileX / tileWidth;
                int tileCol1 = tileCol0 + cacheCols - 1;
                int tileRow0 = viewTileY / tileHeight;
                int tileRow1 = tileRow0 + cacheRows - 1;

                // The first draw after buildCache fills the whole window.
                if (cacheDirty) // 如果缓冲区是脏的
                {
                    cacheDirty = false; // 把它清理干净
                    cacheRegion(tileCol0, tileRow0, tileCol1, tileRow1);
                    cachedCol0 = tileCol0;
                    cachedRow0 = tileRow0;
                    cachedCol1 = tileCol1;
                    cachedRow1 = tileRow1;
                }

                // 当列偏移不同时，根据当前的起始列偏移来标记区域是否需要缓存
                if (cachedCol0 != tileCol0) {
                    int startCol;
                    int endCol;
                    if (tileCol0 < cachedCol0) {
                        startCol = tileCol0;
                        endCol = cachedCol0 - 1;
                        if (endCol > tileCol1) {
                            endCol = tileCol1;
                        }
                    } else {
                        startCol = cachedCol1 + 1;
                        endCol = tileCol1;
                        if (startCol < tileCol0) {
                            startCol = tileCol0;
                        }
                    }
                    // Uses the old row range; the row pass after it fills new rows across the
                    // updated columns, so the two passes cover the new window between them.
                    cacheRegion(startCol, cachedRow0, endCol, cachedRow1);
                    cachedCol0 = tileCol0;
                    cachedCol1 = tileCol1;
                }

                // 当行偏移不同时，根据需要缓存区域中的新行
                if (cachedRow0 != tileRow0) {
                    int startRow;
                    int endRow;
                    if (tileRow0 < cachedRow0) {
                        startRow = tileRow0;
                        endRow = cachedRow0 - 1;
                        if (endRow > tileRow1) {
                            endRow = tileRow1;
                        }
                    } else {
                        startRow = cachedRow1 + 1;
                        endRow = tileRow1;
                        if (startRow < tileRow0) {
                            startRow = tileRow0;
                        }
                    }
                    cacheRegion(cachedCol0, startRow, cachedCol1, endRow);
                    cachedRow0 = tileRow0;
                    cachedRow1 = tileRow1;
                }

                // 确定在缓冲区中开始绘图的区域
                int startX = viewTileX % cacheWidth;
                int endX = (viewTileX + viewWidth) % cacheWidth;
                int startY = viewTileY % cacheHeight;
                int endY = (viewTileY + viewHeight) % cacheHeight;
                g.setColor(backColor);

                // 如果开始绘制列比结束绘制列小
                if (endX > startX) {
                    // and if start row is less than end row
                    if (endY > startY) {
                        // Neither axis wraps, so one draw shifted by the start offsets fills the
                        // view.
                        g.drawImage(cacheImage, -startX, -startY, 0);
                    }
                    // 否则，映像环绕当前显示
                    else {
                        // Vertical wrap: first the part from startY down to the bottom of the
                        // cache, then the top of the cache placed just below it.
                        g.setClip(0, 0, viewWidth, cacheHeight - startY);
                        g.drawImage(cacheImage, -startX, -startY, 0);
                        g.setClip(0, cacheHeight - startY, viewWidth, endY);
                        g.drawImage(cacheImage, -startX, (cacheHeight - startY), 0);
                    }
                }
                // 否则如果结束绘图行比起始绘图行大
                else if (endY > startY) {
                    // 从开始列到图片右端的所有行会被绘制
                    g.setClip(0, 0, cacheWidth - startX, viewHeight);
                    g.drawImage(cacheImage, -startX, -startY, 0);
                    g.setClip(cacheWidth - startX, 0, endX, viewHeight);
                    g.drawImage(cacheImage, (cacheWidth - startX), -startY, 0);
                }
                // 否则行和列都环绕，分四块绘制
                else {
                    // Both axes wrap, including endX equal to startX, so the view is put together
                    // from four quadrants.
                    g.setClip(0, 0, cacheWidth - startX, cacheHeight - startY);
                    g.drawImage(cacheImage, -startX, -startY, 0);
                    g.setClip(cacheWidth - startX, 0, endX, cacheHeight - startY);
                    g.drawImage(cacheImage, (cacheWidth - startX), -startY, 0);
                    g.setClip(0, cacheHeight - startY, cacheWidth - startX, endY);
                    g.drawImage(cacheImage, -startX, (cacheHeight - startY), 0);
                    g.setClip(cacheWidth - startX, cacheHeight - startY, endX, endY);
                    g.drawImage(cacheImage, (cacheWidth - startX), (cacheHeight - startY),
                            0);
                }
            }
            // 否则按常规绘图
            else {
                // No offset and overlay false: draws base tiles and the overlays without bit 7.
                drawTiles(g, 0, 0, false);
            }

        }
    }

    /**
     * Draws the tiles.
     *
     * @param g       the Graphics
     * @param x       起点x
     * @param y       起点y
     * @param overlay true如果仅绘制覆盖图块层
     */
    public final void drawTiles(Graphics g, int x, int y, boolean overlay) {
        // 使用视图坐标计算列和行
        short startCol = (short) (viewX / tileWidth);
        short startRow = (short) (viewY / tileHeight);

        if (startCol < 0) {
            startCol = 0;
        }
        if (startRow < 0) {
            startRow = 0;
        }

        // 确定绘制终点的列和行
        int endCol = Math.min(columns, (short) ((short) (viewX + viewWidth) / tileWidth) + 1);
        int endRow = Math.min(rows, (short) ((short) (viewY + viewHeight) / tileHeight) + 1);

        // 根据当前的绘制位置绘制地图
        for (int col = startCol; col < endCol; col++)  //依次遍历行和列
        {
            for (int row = startRow; row < endRow; row++) {
                // Skips cells outside the map left over from the clamping above.
                if (col < 0 || row < 0 || col >= columns || row >= rows) {
                    continue;
                }
                int idx;
                // Adds the shake offset from the most recent draw call and the caller's offset.
                int drawX = (col * tileWidth - viewX) + shakeX + x;
                int drawY = (row * tileHeight - viewY) + shakeY + y;

                // 如果只绘制覆盖图块层
                if (overlay) {
                    // 获取覆盖图块的索引
                    idx = (overlayLayer[col][row] & 0xFF) - 1;

                    // 位置有效，则覆盖绘制图块到动画层上
                    if (idx >= 0 && hasFlag(flagLayer[col][row], (byte) 1)) {
                        // Overlay tiles use the high nibble of imageLayer and frame bits 4-6.
                        ImageUtil.drawCell(g, tileImages[(imageLayer[col][row] & 0xFF) >> 4], idx,
                                tileWidth, tileHeight, flagState(flagLayer[col][row],
                                        (byte) 1),
                                drawX, drawY);
                    }
                }
                //绘制基础图块层和动图
                else {
                    // 获取基础动画的索引
                    idx = (baseLayer[col][row] & 0xFF) - 1;

                    // 索引有效，则绘制基础层图块
                    if (idx >= 0) {
                        // Base tiles use the low nibble of imageLayer and frame bits 0-2.
                        ImageUtil.drawCell(g, tileImages[imageLayer[col][row] & 0xF], idx,
                                tileWidth, tileHeight, flagState(flagLayer[col][row],
                                        (byte) 0),
                                drawX, drawY);
                    }

                    // 获取覆盖图块的索引
                    idx = (overlayLayer[col][row] & 0xFF) - 1;

                    // 索引有效，并且图块层无动画，则绘制图块层上的图块
                    if (idx >= 0 && !hasFlag(flagLayer[col][row], (byte) 1)) {
                        ImageUtil.drawCell(g, tileImages[(imageLayer[col][row] & 0xFF) >> 4], idx,
                                tileWidth, tileHeight, flagState(flagLayer[col][row],
                                        (byte) 1),
                                drawX, drawY);
                    }
                }
            }
        }
    }

    /**
     * Caches the region.
     *
     * @param startCol 开始列
     * @param startRow 开始行
     * @param endCol   结束列
     * @param endRow   结束行
     */
    private void cacheRegion(int startCol, int startRow, int endCol, int endRow) {
        if (cacheGraphics != null) {
            for (int col = startCol; col <= endCol; col++) {
                // Slot column in the wrapping cache; the bounds check below skips cells outside
                // the map.
                int drawX = (col % cacheCols) * tileWidth;
                for (int row = startRow; row <= endRow; row++) {
                    int drawY = (row % cacheRows) * tileHeight;

                    if (col < 0 || col >= columns || row < 0 || row >= rows) {
                        continue;
                    }

                    int idx = (baseLayer[col][row] & 0xFF) - 1;
                    if (idx >= 0) {
                        ImageUtil.drawCell(cacheGraphics, tileImages[imageLayer[col][row] & 0xF],
                                idx, tileWidth, tileHeight, flagState(flagLayer[col][row],
                                        (byte) 0),
                                drawX, drawY);
                    }


                    idx = (overlayLayer[col][row] & 0xFF) - 1;
                    if (idx >= 0 && !hasFlag(flagLayer[col][row], (byte) 1)) {
                        // Skips overlays whose image index is past the end of tileImages.
                        if (((imageLayer[col][row] & 0xFF) >> 4) < tileImages.length) {
                            ImageUtil.drawCell(cacheGraphics,
                                    tileImages[(imageLayer[col][row] & 0xFF) >> 4], idx, tileWidth,
                                    tileHeight, flagState(flagLayer[col][row],
                                            (byte) 1),
                                    drawX, drawY);
                        }
                    }

                }
            }
        }
    }

    /**
     * Checks the animation bit (highest bit) of the flags.
     *
     * @param flags 图块标记
     * @param layer 层（未使用）
     * @return true 如果动画位已设置
     */
    private static boolean hasFlag(byte flags, byte layer) {
        // The layer argument is ignored; true only when bit 7 is set, so flags 0x85 gives true.
        return ((((flags & 0xFF) >> 7) & 1) == 1);
    }

    /**
     * Gets the frame index.
     *
     * @param flags 图块标记
     * @param layer 层
     * @return Frame index
     */
    public static int flagState(byte flags, byte layer) {

        if (layer == 0) //基础图层
        {
            // For flags 0x35, layer 0 gives 5 and any other layer gives (0x35 >> 4) & 7 = 3.
            return (flags & 0x07);
        }

        return (((flags & 0xFF) >> 4) & 0x07);
    }

    /**
     * 获取覆盖图块层
     */
    public final byte[][] getOverlayLayer() {
        // Returns the field's own array, so changes through it change the map.
        return overlayLayer;
    }
}
