package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Static facade over GameScreen; the scroll and level methods forward to pointer and key events.
 */
public final class SceneManager
{
	public static GameScreen level = null;
	public static boolean showingPrompt = false;
	public static int screenWidth;
	public static int screenHeight;
	public static int panelHeight = 80;

	public SceneManager(int width, int height)
	{
		// The width and height arguments are ignored; the screen is always treated as 320x240.
		screenWidth = 320;
		screenHeight = 240;
		level = GameScreen.instance;
		level.initialize();
	}

	public static void scrollTo(int x, int y)
	{
		GameScreen.pressKey(x, y);
	}

	public static void scrollBy(int deltaX, int deltaY)
	{
		GameScreen.releaseKey(deltaX, deltaY);
	}

	public static void setLevel(int levelIndex)
	{
		GameScreen.pressKey(levelIndex);
	}

	public static void setStage(int stageIndex)
	{
		GameScreen.releaseKey(stageIndex);
	}

	public static void update()
	{
		level.update();
	}

	public static void paint(Graphics g)
	{
		if (showingPrompt) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(16776960);
			// The x offset of 144 is the width assumed for the prompt text, so it stays centred.
			g.drawString("请按确定继续", (screenWidth - 144) / 2, (screenHeight - GameScreen.fontHeight) / 2, 0);
			g.setColor(0);
		} else {
			level.render(g);
		}
	}

	public static void showContinuePrompt()
	{
		showingPrompt = true;
	}
}
