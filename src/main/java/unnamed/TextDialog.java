package unnamed;

/**
 * The width and maxLines arguments are ignored; the dialog is always 240 wide with 3 lines.
 */
public final class TextDialog
{
	public String text;
	public int cursor;
	public int width;
	public int maxLines;
	public boolean finished;

	public TextDialog(String text, int width, int maxLines)
	{
		this.text = text;
		this.cursor = 0;
		this.width = 240;
		this.maxLines = 3;
		this.finished = false;
	}
}
