package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Turns the device's key codes into the game's: arrows 20-23, fire 24, soft keys 25 and 26,
 * digits 0-9. Any other code, such as a touch button from InputHandler.toKey, is kept.
 */
public final class KeyCodes
{
	public static int toKeyCode(int code)
	{
		if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9) {
			// Digit keys give their digit: KEY_NUM5 gives 5.
			return code - Canvas.KEY_NUM0;
		}
		switch (code) {
		// -1 to -7 are the codes Phone presses for up, down, left, right, fire and both soft keys.
		case -1:
			return 20;
		case -2:
			return 21;
		case -3:
			return 22;
		case -4:
			return 23;
		case -5:
			return 24;
		case -6:
			return 25;
		case -7:
			return 26;
		default:
			return code;
		}
	}
}
