/*
 * Routes frame updates and painting to the shared GameScreen and forwards input to its static
 * handlers. After showContinuePrompt, paint draws only a centred prompt on black instead of the
 * screen. The constructor must run before update or paint, as it binds and initializes screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static facade over GameScreen; the pointer and key methods pass the canvas's events on to it.
 */
public final class SceneManager
{
	public static GameScreen screen = null;
	public static boolean showingPrompt = false;
	public static int screenWidth;
	public static int screenHeight;
	public static int frameMillis = 80;

	public SceneManager(int width, int height)
	{
		// The width and height arguments are ignored; the size is fixed at 320 by 240.
		screenWidth = 320;
		screenHeight = 240;
		screen = GameScreen.instance;
		screen.initialize();
	}

	public static void pointerPressed(int x, int y)
	{
		GameScreen.pressKey(x, y);
	}

	public static void pointerReleased(int x, int y)
	{
		GameScreen.releaseKey(x, y);
	}

	public static void keyPressed(int keyCode)
	{
		GameScreen.pressKey(keyCode);
	}

	public static void keyReleased(int keyCode)
	{
		GameScreen.releaseKey(keyCode);
	}

	public static void update()
	{
		screen.update();
	}

	public static void paint(Graphics g)
	{
		if (showingPrompt) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(16776960);
			g.drawString("请按确定继续", (screenWidth - 144) / 2, (screenHeight - GameScreen.fontHeight) / 2, 0);
			g.setColor(0);
		} else {
			screen.render(g);
		}
	}

	public static void showContinuePrompt()
	{
		showingPrompt = true;
	}
}
