package unnamed;

/**
 * Mutable integer pair used for player positions.
 */
public final class Point
{
	public int posX;
	public int posY;

	public Point(int posX, int posY)
	{
		this.posX = posX;
		this.posY = posY;
	}
}
