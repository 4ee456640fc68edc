package unnamed;

/**
 * One key event: the game's key code and its state (0 none, 1 held, 2 released).
 */
public final class KeySlot
{
	public int key;
	public int state;
}
