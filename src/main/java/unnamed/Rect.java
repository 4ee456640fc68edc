/*
 * Source rectangle of one sprite part inside a sheet image.
 */
package unnamed;

public final class Rect
{
	public int srcX;
	public int srcY;
	public int srcWidth;
	public int srcHeight;

	public Rect()
	{
	}
}
