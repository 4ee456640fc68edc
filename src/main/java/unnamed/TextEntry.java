/*
 * Holds a label with its x and y position; all fields are public and mutable.
 */
package unnamed;

public final class TextEntry {

	public int x, y;

	public String label;

	public TextEntry(final int pX, final int pY, final String pLabel) {

		this.x = pX;
		this.y = pY;
		this.label = pLabel;
	}
}
