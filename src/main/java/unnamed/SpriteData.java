/*
 * Parses a binary sprite description into part rectangles, composed shapes and frame tracks, then
 * loads the named images. load reads the resource at the given path, passes the bytes through
 * StreamUtil.decode and hands them to loadFromBytes, which wraps them in a stream for readFrom.
 * readFrom reads strictly in file order: grouped source rectangles, then shapes with per-tile
 * entries and boxes, then size, then tracks. Any read failure makes readFrom return null, and load
 * returns null after printing the path.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class SpriteData {
    private int groupCount;
    /**
     * partCounts[i] always equals parts[i].length once parsing succeeds.
     */
    public int[] partCounts;
    public Rect[][] parts;

    private int shapeCount;
    public TileLayer[] shapes;

    public int width;
    public int height;
    private int trackCount;
    public DataBlock[] tracks;

    public Image[] frames;

    private static SpriteData loadFromBytes(byte[] data, String[] imageNames) {
        ByteArrayInputStream bais;
        SpriteData sd = readFrom(bais = new ByteArrayInputStream(data), imageNames);
        try {
            bais.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return sd;
    }

    private static SpriteData readFrom(InputStream is, String[] imageNames) {
        SpriteData sd = new SpriteData();
        try {
            DataInputStream dis = new DataInputStream(is);
            // The group count takes one byte, while each group's part count below takes a short.
            sd.groupCount = dis.readByte();
            sd.partCounts = new int[sd.groupCount];
            sd.parts = new Rect[sd.groupCount][];
            for (int i = 0; i < sd.groupCount; i++) {
                sd.partCounts[i] = dis.readShort();
                sd.parts[i] = new Rect[sd.partCounts[i]];
                for (int j = 0; j < sd.partCounts[i]; j++) {
                    sd.parts[i][j] = new Rect();
                    sd.parts[i][j].srcX = dis.readShort();
                    sd.parts[i][j].srcY = dis.readShort();
                    // Masking with 0xFF reads the byte as unsigned, so a stored 0xC8 gives 200
                    // rather than -56 and sizes range 0 to 255.
                    sd.parts[i][j].srcWidth = dis.readByte() & 0xFF;
                    sd.parts[i][j].srcHeight = dis.readByte() & 0xFF;
                }
            }
            sd.shapeCount = dis.readShort();
            sd.shapes = new TileLayer[sd.shapeCount];
            for (int i = 0; i < sd.shapeCount; i++) {
                int tileCount = dis.readByte() & 0xFF;
                sd.shapes[i] = new TileLayer(tileCount);
                TileLayer ts = sd.shapes[i];
                // The loop bound comes from the TileLayer built with tileCount, so exactly that
                // many 8-byte tile entries are consumed.
                for (int j = 0; j < ts.capacity; j++) {
                    ts.imageIds[j] = (dis.readByte() & 0xFF);
                    ts.partIds[j] = dis.readShort();
                    ts.transforms[j] = (dis.readByte() & 0xFF);
                    ts.offsetXs[j] = dis.readShort();
                    ts.offsetYs[j] = dis.readShort();
                }
                // The idle box is present in the data only when this flag is true; the walk and
                // hit boxes always follow, so skipping any field would misalign every later read.
                ts.ready = dis.readBoolean();
                if (ts.ready) {
                    ts.idleBox.srcX = dis.readShort();
                    ts.idleBox.srcY = dis.readShort();
                    ts.idleBox.srcWidth = dis.readShort();
                    ts.idleBox.srcHeight = dis.readShort();
                }
                ts.walkBox.srcX = dis.readShort();
                ts.walkBox.srcY = dis.readShort();
                ts.walkBox.srcWidth = dis.readShort();
                ts.walkBox.srcHeight = dis.readShort();

                ts.hitBox.srcX = dis.readShort();
                ts.hitBox.srcY = dis.readShort();
                ts.hitBox.srcWidth = dis.readShort();
                ts.hitBox.srcHeight = dis.readShort();
            }
            sd.width = dis.readByte() & 0xFF;
            sd.height = dis.readByte() & 0xFF;
            sd.trackCount = dis.readShort();
            sd.tracks = new DataBlock[sd.trackCount];
            for (int i = 0; i < sd.trackCount; i++) {
                int trackLength = dis.readByte() & 0xFF;
                sd.tracks[i] = new DataBlock(trackLength);
                DataBlock t = sd.tracks[i];
                // Each entry takes six bytes and only its first short is kept, so a track of
                // length 10 consumes 61 bytes including its trailing flag.
                for (int j = 0; j < t.frameCount; j++) {
                    t.frames[j] = dis.readShort();
                    // the two following shorts per entry are read but not kept
                    dis.readShort();
                    dis.readShort();
                }
                // trailing flag per track, not kept
                dis.readBoolean();
            }
            // Closing the DataInputStream also closes the byte stream, so the second close in
            // loadFromBytes has no further effect.
            dis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Images load only after the binary parse succeeds, one per name in the same order.
        sd.frames = new Image[imageNames.length];
        for (int i = 0; i < imageNames.length; i++) {
            sd.frames[i] = ImageUtil.loadImage(imageNames[i], (byte) 4);
        }
        return sd;
    }

    public static SpriteData load(String folder, String[] imageNames) {
        try {
            // The path string is resolved as a resource relative to ImageUtil's class.
            return loadFromBytes(StreamUtil.decode(ImageUtil.readStream(new ImageUtil().getClass().getResourceAsStream(folder))), imageNames);
        } catch (Exception e) {
            System.out.println("资源错误   " + folder);
            e.printStackTrace();
        }
        return null;
    }
}
