package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import com.db3.DBAgameMidlet;

/**
 * Runs the MIDlet once in MicroEmulator's Headless host and works its keys as a player does,
 * through the canvas's own key events.
 */
final class Phone
{
	/**
	 * Device codes that KeyCodes turns into the game's 20 to 26.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	static Dialog canvas;

	static synchronized void start(String... hostArgs)
	{
		// One MIDlet for each JVM; later calls reuse its canvas.
		if (canvas == null) {
			// Two slots for the class-loader option, one for the MIDlet class last, and the host
			// arguments between.
			String[] args = new String[hostArgs.length + 3];
			args[0] = "--appclassloader";
			args[1] = "system";
			System.arraycopy(hostArgs, 0, args, 2, hostArgs.length);
			args[args.length - 1] = "com.db3.DBAgameMidlet";
			Headless.main(args);
			await("the game's canvas", () -> DBAgameMidlet.display != null && DBAgameMidlet.display.getCurrent() instanceof Dialog);
			canvas = (Dialog) DBAgameMidlet.display.getCurrent();
		}
	}

	static void key(int code)
	{
		canvas.keyPressed(code);
		// The pauses let the game's loop see the press before the release.
		sleep(300);
		canvas.keyReleased(code);
		sleep(300);
	}

	static void await(String what, BooleanSupplier condition)
	{
		// A 15 second limit; the failure message shows where the game stood.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what + " in scene " + GameScreen.appState + " screen " + ScreenRenderer.screenType + "/"
						+ ScreenRenderer.subScreen + " stage " + GameScreen.stageNumber + " cell " + ScreenRenderer.selectedCell);
			}
			sleep(20);
		}
	}

	static void sleep(long ms)
	{
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The colour of one pixel of what the game draws now. */
	static int pixel(int x, int y)
	{
		// 320x240, the screen size the touch points and pixels assume.
		Image screen = Image.createImage(320, 240);
		SceneManager.paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte.
		return rgb[0] & 0xffffff;
	}

	static boolean atMainMenu()
	{
		return GameScreen.appState == 1 && ScreenRenderer.screenType == 0;
	}

	/** From the sound prompt to the main menu, answering it with the given soft key. */
	static void answerSoundPrompt(int softKey)
	{
		await("the sound prompt", () -> GameScreen.appState == 0 && ScreenRenderer.framesDrawn > 31);
		key(softKey);
		await("the main menu", Phone::atMainMenu);
	}

	/** From the main menu into stage (chapter * 10 + cell + 1), as the level grid allows. */
	static void chooseStage(int chapter, int cell)
	{
		key(FIRE);
		await("level select", () -> ScreenRenderer.screenType == 1 && ScreenRenderer.stage >= 0);
		// A chosen cell means the grid is open; SOFT_LEFT goes back to the chapters.
		if (ScreenRenderer.selectedCell != -1) {
			key(SOFT_LEFT);
		}
		while (ScreenRenderer.stage != chapter) {
			key(RIGHT);
		}
		key(FIRE);
		for (int i = 0; i < cell; i++) {
			key(RIGHT);
		}
		key(FIRE);
	}

	static void awaitPlay(int stage)
	{
		await("stage " + stage + " in play", () -> GameScreen.appState == 3 && GameScreen.stageNumber == stage && Game.ready);
	}

	/** Presses a direction in play and waits until the hero stands still again. */
	static void move(int code)
	{
		key(code);
		await("the hero to stop", () -> Game.player.facing == 0 || GameScreen.appState != 3 || ScreenRenderer.screenType != -1);
	}

	static int column()
	{
		// posX 80 is column 2.
		return (Game.player.posX - 16) / 32;
	}

	static int row()
	{
		// posY 96 is row 2.
		return Game.player.posY / 32 - 1;
	}

	/** From play to the main menu through the pause menu's fifth entry. */
	static void playToMenu()
	{
		key(SOFT_LEFT);
		await("the pause menu", () -> ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 0);
		// Index 4 is the fifth entry.
		while (ScreenRenderer.selectedIndex != 4) {
			key(ScreenRenderer.selectedIndex < 4 ? DOWN : UP);
		}
		key(FIRE);
		key(UP);
		key(FIRE);
		await("the main menu", Phone::atMainMenu);
	}
}
