package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The screen area that drawing is clipped back to after each narrowed draw, and, for the game
 * camera, the offset added to every sprite.
 */
public final class Viewport
{
	/**
	 * Static, so every Viewport shares one rectangle. Before setBounds all four are 0 and
	 * resetClip hides everything.
	 */
	private static int x, y, width, height;
	public int offsetX;
	public int offsetY;

	public static void setBounds(int pX, int pY, int pWidth, int pHeight)
	{
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public static void resetClip(Graphics g)
	{
		g.setClip(x, y, width, height);
	}
}
