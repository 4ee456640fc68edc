/*
 * Draws image regions, sprite-sheet cells and text onto a MIDP Graphics, tests rectangle overlap,
 * reads whole streams, and loads images and sprite animations through the shared Resources.cache
 * map. drawCell, and drawImageAt for any non-zero transform, go through drawTransformed, which
 * clips to the destination box, draws, then restores the clip with Viewport.resetClip. loadImage
 * builds its key from Resources.imagePath, the file name and Resources.imageSuffix and caches each
 * image it loads, while loadPackedImage rebuilds image bytes from a length-prefixed resource whose
 * body blocks are stored back to front.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageUtil {
	/**
	 * Every draw in this class anchors the destination at its top-left corner.
	 */
	private static int anchor = Graphics.TOP | Graphics.LEFT;

	public static void drawTransformed(Graphics g, Image image, int srcX,
			int srcY, int srcW, int srcH, int transform, int x, int y) {
		// A zero width or height is raised to 1 so the clip and drawRegion get a non-empty area.
		if (srcW == 0) {
			srcW = 1;
		}
		if (srcH == 0) {
			srcH = 1;
		}
		// Sprite transforms 4 to 7 rotate by 90 or 270 degrees, so the drawn box is srcH wide and
		// srcW tall and the clip swaps them to match.
		if (transform < 4)
			g.setClip(x, y, srcW, srcH);
		else
			g.setClip(x, y, srcH, srcW);
		try{
		// An exception from drawRegion, such as a region outside the image, is printed with the
		// image size instead of reaching the caller.
		g.drawRegion(image, srcX, srcY, srcW, srcH, transform, x, y, anchor);
		}catch(Exception e)
		{System.out.println("=="+image.getWidth()+"    "+image.getHeight());
			e.printStackTrace();
		}
		// The clip is restored even when the draw failed.
		Viewport.resetClip(g);
	}

	public static void drawCell(Graphics g, Image image, int index,
			int cellWidth, int cellHeight, int transform, int x, int y) {
		if (image == null)
			return;
		// Cells are numbered row by row: on a 96-pixel-wide sheet with 32-pixel cells there are 3
		// columns, so index 4 gives srcX 32 and srcY one cellHeight down.
		int cols = image.getWidth() / cellWidth;
		int srcX = (index % cols) * cellWidth;
		int srcY = (index / cols) * cellHeight;
		drawTransformed(g, image, srcX, srcY, cellWidth, cellHeight, transform,
				x, y);
	}

	public static void drawImageAt(Graphics g, Image image, int x, int y,
			int transform) {
		// Transform 0 uses plain drawImage, so the clip is neither set nor reset.
		if (transform == 0) {
			g.drawImage(image, x, y, anchor);
		} else {
			drawTransformed(g, image, 0, 0, image.getWidth(), image.getHeight(),
					transform, x, y);
		}
	}

	public static void drawText(Graphics g, String text, int x, int y,
			int color, int alignX) {
		g.setColor(color);
		g.drawString(text, x, y, alignX);
	}

	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2,
			int y2, int w2, int h2) {
		// Comparisons are inclusive, so boxes that only share an edge count as overlapping: x1 0
		// with w1 10 overlaps x2 10.
		return (y2 + h2 >= y1 && y2 <= y1 + h1 && x2 + w2 >= x1 && x2 <= x1 + w1);
	}

	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buf = new byte[64];
		int len;
		// Copies in 64-byte chunks until end of stream, then closes both streams, so the caller
		// must not read from in afterwards.
		while ((len = in.read(buf)) != -1)
			outStream.write(buf, 0, len);
		byte[] result = outStream.toByteArray();
		outStream.close();
		in.close();
		return result;
	}

	public static SpriteData loadAnimation(String name, String[] paths) {
		SpriteData sprite;
		// With paths null this is a pure cache lookup that gives null on a miss; a first load with
		// paths goes through SpriteData.load and is stored under name.
		if (Resources.cache.containsKey(name)) {
			sprite = (SpriteData) Resources.cache.get(name);
			if (paths == null)
				return sprite;
			// A cached sprite gets its images reloaded each call with paths, so the cache keeps
			// the sprite data but not frames loaded earlier.
			sprite.frames = new Image[paths.length];
			for (int i = 0; i < paths.length; i++) {
				// Each frame goes through loadImage, whose path-keyed cache hands back an image
				// already loaded instead of reading it again.
				sprite.frames[i] = loadImage(paths[i], (byte) 4);
			}
		} else {
			if (paths == null)
				return null;
			sprite = SpriteData.load(name, paths);
			Resources.cache.put(name, sprite);
		}
		return sprite;
	}

	public static Image loadImage(String fileName, byte loadType) {

		Image image = null;
		String imgPath = null;
		try {
			imgPath = Resources.imagePath + fileName + Resources.imageSuffix;
			if (Resources.cache.containsKey(imgPath)) {
				image = (Image) Resources.cache.get(imgPath);
			} else {
				// loadType is ignored: every image is read as a plain resource
				int type = 4;
				switch (type) {
				case 4:
					image = Image.createImage(imgPath);
					break;
				case 0:
				case 3:
				case 5:
					image = loadPackedImage(imgPath);
					break;
				}
				Resources.cache.put(imgPath, image);
			}
			return image;
		} catch (Exception e) {
			System.out.println("错误  imgPath  " + imgPath);
			e.printStackTrace();
			return Image.createImage(2, 2);
		}
	}

	/**
	 * Fixed bytes copied in front of and behind the stored body to rebuild a complete image file.
	 */
	private static byte[] pngHeader = { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13,
			73, 72, 68, 82 };
	private static byte[] pngTrailer = { 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96,
			-126 };

	public static Image loadPackedImage(String resName) {
		try {
			InputStream inputStream = "".getClass().getResourceAsStream(resName);
			byte[] lenHolder = new byte[4];
			inputStream.read(lenHolder);
			// The first 4 bytes hold the body length big-endian, e.g. 00 00 01 2C gives 300.
			int len = ((lenHolder[0] & 255) << 24)
					+ ((lenHolder[1] & 255) << 16)
					+ ((lenHolder[2] & 255) << 8) + (lenHolder[3] & 255);

			byte[] data = new byte[pngHeader.length + len + pngTrailer.length];
			System.arraycopy(pngHeader, 0, data, 0, pngHeader.length);
			System.arraycopy(pngTrailer, 0, data, data.length - pngTrailer.length, pngTrailer.length);

			// the body is stored in 100-byte blocks in reverse order, the remainder first
			int iterations = len / 100;
			int leftover = len % 100;
			int dest = pngHeader.length + len;
			if (leftover != 0) {
				dest -= leftover;
				inputStream.read(data, dest, leftover);
			}

			for (int i = iterations - 1; i >= 0; --i) {
				dest -= 100;
				inputStream.read(data, dest, 100);
			}

			inputStream.close();
			return Image.createImage(data, 0, data.length);
		} catch (Throwable t) {
			// Any error, checked or not, reaches the caller unchanged without a throws clause.
			throw sneakyThrow(t);
		}
	}

	public static int digitCount(int value) {
		// Counts characters of the decimal text, so a minus sign counts: -42 gives 3.
		return String.valueOf(value).length();
	}

	public static byte digitAt(int number, int position) {
		if (position < 0) {
			throw new Error("不可能");
		}
		// Position 1 is the ones digit: for 4729 and position 2, unit becomes 100, 4729 % 100 is
		// 29 and 29 / 10 gives 2; position 0 runs no loop and acts like 1.
		int unit = 10;
		for (byte i = 1; i < (byte) position; i++) {
			unit *= 10;
		}
		int mod = number % unit;
		return (byte) (mod / (unit / 10));
	}

	// rethrows the original exception unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the type parameter makes the compiler treat the throw as unchecked; the
		// return type only lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
