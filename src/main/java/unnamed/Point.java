/*
 * Mutable pair of integer coordinates with public x and y.
 */
package unnamed;

public final class Point
{
	public int x;
	public int y;

	public Point(int posX, int posY)
	{
		this.x = posX;
		this.y = posY;
	}
}
