package unnamed;

/**
 * The boxWidth and scrollSpeed arguments are ignored; the box is always 240 wide and scrolls by 3.
 */
public final class TextDialog
{
	public String text;
	public int scrollStep;
	public int boxWidth;
	public int scrollSpeed;
	public boolean scrolling;

	public TextDialog(String text, int boxWidth, int scrollSpeed)
	{
		this.text = text;
		this.scrollStep = 0;
		this.boxWidth = 240;
		this.scrollSpeed = 3;
		this.scrolling = false;
	}
}
