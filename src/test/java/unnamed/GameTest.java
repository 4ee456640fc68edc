/*
 * Plays the game through key and touch events in a single MIDlet run shared by every test, sorted
 * by name so each picks up the screen and progress the one before left. The early tests go from
 * the splash through the menus into stage 1, its tutorial and the following stages; later ones
 * cover the pause menu, the achievements, help, settings, deleting the save, touch input and the
 * paid last stage. The last test drives the script interpreter directly and ends with Game.reset.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game as a player meets it, one job after another in one run of the MIDlet: each test
 * starts where the one before it left off.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest
{
	/**
	 * start launches the MIDlet only on its first call, so this is the one test that boots the
	 * phone.
	 */
	@Test
	public void t01_startShowsTheSplashThenTheSoundPrompt()
	{
		start();
		assertEquals("splash", 0xe6781e, pixel(100, 100));
		await("the splash to end", () -> ScreenRenderer.framesDrawn > 40);
		assertEquals("sound prompt over the cover", 0x142850, pixel(100, 100));
		assertEquals(0, GameScreen.appState);
	}

	/**
	 * SOFT_LEFT accepts sound at full volume; RestartTest shows SOFT_RIGHT leaving it at 0.
	 */
	@Test
	public void t02_soundPromptTurnsMusicOnAndOpensTheMenu()
	{
		answerSoundPrompt(SOFT_LEFT);
		assertTrue(GameScreen.musicEnabled);
		assertEquals(100, GameScreen.musicVolume);
		assertEquals(0, ScreenRenderer.subScreen);
	}

	/**
	 * The menu wraps both ways: LEFT from entry 0 gives 7, and eight RIGHT presses pass 1 to 7 and
	 * back to 0.
	 */
	@Test
	public void t03_mainMenuCyclesItsEightEntriesBothWays()
	{
		key(LEFT);
		assertEquals(7, ScreenRenderer.subScreen);
		key(RIGHT);
		assertEquals(0, ScreenRenderer.subScreen);
		int[] seen = new int[8];
		for (int i = 0; i < 8; i++) {
			key(RIGHT);
			seen[i] = ScreenRenderer.subScreen;
		}
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 0 }, seen);
	}

	@Test
	public void t04_levelSelectRefusesLockedAndUnpaidStagesAndLoadsStageOne()
	{
		key(FIRE);
		await("the chapters", () -> ScreenRenderer.screenType == 1 && ScreenRenderer.stage == 0);
		key(LEFT);
		assertEquals("chapters wrap", 3, ScreenRenderer.stage);
		key(RIGHT);
		key(FIRE);
		assertEquals(0, ScreenRenderer.selectedCell);
		key(RIGHT);
		assertEquals("level 2 is locked", 0, ScreenRenderer.selectedCell);

		key(SOFT_LEFT);
		key(RIGHT);
		key(FIRE);
		key(FIRE);
		assertEquals("stage 11 is open but unpaid", 11, GameScreen.stageNumber);
		assertEquals(1, GameScreen.appState);
		assertEquals(0, ScreenRenderer.selectedCell);

		key(SOFT_LEFT);
		key(LEFT);
		key(FIRE);
		key(FIRE);
		awaitPlay(1);
		assertTrue("a loading tip", Arrays.asList(Drawable.tipTexts).contains(GameScreen.messageBox.text));
		assertEquals(2, column());
		assertEquals(2, row());
	}

	/**
	 * Each FIRE closes one tutorial panel, and until it does, and for any key but the guided one,
	 * the hero stays put; the panel type then steps 2, 4 and 5 as each guided move ends.
	 */
	@Test
	public void t05_tutorialLetsOnlyTheGuidedKeyThrough()
	{
		assertTrue(ScreenRenderer.drawOverlay);
		assertEquals(1, ScreenRenderer.dialogType);
		move(RIGHT);
		assertEquals("blocked until the first panel is closed", 2, column());
		key(FIRE);
		assertFalse(ScreenRenderer.buttonEnabled[1]);
		move(DOWN);
		assertEquals("not the guided key", 2, row());
		move(RIGHT);
		assertEquals(8, column());
		assertEquals(2, ScreenRenderer.dialogType);
		key(FIRE);
		move(DOWN);
		assertEquals(6, row());
		assertEquals(4, ScreenRenderer.dialogType);
		key(FIRE);
		move(LEFT);
		assertEquals(2, column());
		assertEquals(5, ScreenRenderer.dialogType);
		key(FIRE);
	}

	/**
	 * The icon is cleared first so the await proves a new one was loaded; the third star counts
	 * all three stars of the stage so far.
	 */
	@Test
	public void t06_thirdStarShowsTheAchievementPopup()
	{
		ScreenRenderer.achievementIcon = null;
		move(UP);
		assertEquals(2, row());
		assertEquals(6, ScreenRenderer.dialogType);
		assertEquals(3, GameTimer.counts[1]);
		assertEquals("collect", 1, ScreenRenderer.achievementType);
		assertEquals("first node", 0, ScreenRenderer.achievementNode);
		await("the popup's icon", () -> ScreenRenderer.achievementIcon != null);
	}

	/**
	 * Three stars rate stage 1 at 3 and open stage 2 in chapter 0. From the result screen UP with
	 * FIRE replays the stage from column 2, and DOWN with FIRE goes on to the next stage.
	 */
	@Test
	public void t07_finishingAStageRatesSavesAndOpensTheNext()
	{
		key(FIRE);
		move(RIGHT);
		await("the result screen", () -> GameScreen.appState == 6);
		assertEquals(3, GameTimer.rating);
		assertEquals(3, GameTimer.levelRatings[1]);
		assertEquals(2, GameScreen.levelCounts[0]);
		assertEquals("three stars in a row", 210, GameScreen.score);
		assertFalse("the guide ends", ScreenRenderer.drawOverlay);
		assertTrue(GameTimer.reached[5][0]);

		key(UP);
		key(FIRE);
		awaitPlay(1);
		assertEquals("replayed from the start", 2, column());
		move(RIGHT);
		move(DOWN);
		move(LEFT);
		move(UP);
		move(RIGHT);
		await("the result screen", () -> GameScreen.appState == 6);
		key(DOWN);
		key(FIRE);
		awaitPlay(2);
	}

	/**
	 * Stage 2 turns the hero at a turn tile, stage 3 holds it on a ladder while Player2.target is
	 * set. On stage 4 the hero is pushed to column 9 by hand and then walks off the map, and the
	 * retry dialog's UP with FIRE restarts at column 2.
	 */
	@Test
	public void t08_playSlidesTurnsRidesALadderAndFallsOffTheEdge()
	{
		move(DOWN);
		assertEquals("turned right at the turn tile", 8, column());
		assertEquals(6, row());
		move(UP);
		await("stage 2's result", () -> GameScreen.appState == 6);
		key(DOWN);
		key(FIRE);
		awaitPlay(3);

		key(RIGHT);
		await("the ladder to catch the hero", () -> Player2.target != null);
		key(UP);
		await("the hero to leave the ladder", () -> Player2.target == null && Game.player.facing == 0);
		assertEquals(2, row());
		move(RIGHT);
		move(DOWN);
		await("stage 3's result", () -> GameScreen.appState == 6);
		key(DOWN);
		key(FIRE);
		awaitPlay(4);

		move(RIGHT);
		move(DOWN);
		Game.player.posX += 32;
		assertEquals("on the map's last column, in the gap", 9, column());
		key(RIGHT);
		await("the retry dialog", () -> ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 6);
		key(UP);
		key(FIRE);
		awaitPlay(4);
		assertEquals(2, column());

		// posY 32 is row 0 and posY mapPixelHeight the bottom row; computeNeighbours must follow a
		// direct position change so the move is judged from the new cell.
		int[][] edges = { { UP, 32 }, { DOWN, Game.level.mapPixelHeight } };
		for (int[] edge : edges) {
			Game.player.posY = edge[1];
			Game.player.computeNeighbours();
			key(edge[0]);
			await("the retry dialog from row " + row(), () -> ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 6);
			key(UP);
			key(FIRE);
			awaitPlay(4);
		}
	}

	/**
	 * Stage 5 is unpaid, so after 500 ms the result screen and stage 4 are still there.
	 */
	@Test
	public void t09_nextStageAfterStageFourIsRefusedUnpaid()
	{
		move(RIGHT);
		move(DOWN);
		move(LEFT);
		move(UP);
		await("stage 4's result", () -> GameScreen.appState == 6);
		key(DOWN);
		key(FIRE);
		sleep(500);
		assertEquals(6, GameScreen.appState);
		assertEquals(4, GameScreen.stageNumber);
		key(UP);
		key(FIRE);
		awaitPlay(4);
	}

	/**
	 * The pause menu remembers its selection, so the DOWN presses walk on from the last entry
	 * chosen: settings, where LEFT takes 20 off the volume, then help, then exit, whose
	 * confirmation DOWN and FIRE cancel. SOFT_RIGHT opens the map view, where DOWN moves the
	 * scroll that follow copies into cameraY.
	 */
	@Test
	public void t10_pauseMenuEntriesAndTheMapView()
	{
		key(SOFT_LEFT);
		assertEquals(0, ScreenRenderer.subScreen);
		key(FIRE);
		assertEquals("continue", -1, ScreenRenderer.screenType);

		key(SOFT_LEFT);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals("settings", 1, ScreenRenderer.subScreen);
		key(LEFT);
		assertEquals(80, GameScreen.musicVolume);
		key(RIGHT);
		key(SOFT_LEFT);
		key(DOWN);
		key(FIRE);
		assertEquals("help", 2, ScreenRenderer.subScreen);
		key(RIGHT);
		assertEquals(1, ScreenRenderer.helpPage);
		key(SOFT_LEFT);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals("exit asks first", 5, ScreenRenderer.subScreen);
		key(DOWN);
		key(FIRE);
		assertEquals(0, ScreenRenderer.subScreen);
		key(UP);
		key(UP);
		key(UP);
		key(UP);
		key(FIRE);
		awaitPlay(4);

		key(SOFT_RIGHT);
		assertEquals("map view", 3, ScreenRenderer.subScreen);
		key(DOWN);
		await("the view to scroll", () -> Game.cameraY == 16);
		key(SOFT_LEFT);
		assertEquals(-1, ScreenRenderer.screenType);
		playToMenu();
	}

	/**
	 * Lower bounds only, as the counts hold every event of the earlier tests.
	 */
	@Test
	public void t11_achievementsScreenCountsTheEvents()
	{
		key(RIGHT);
		key(FIRE);
		assertEquals(1, ScreenRenderer.subScreen);
		assertEquals(1, ScreenRenderer.screenType);
		assertTrue("inlays", GameTimer.counts[0] >= 6);
		assertTrue("stars", GameTimer.completedCount((byte) 1) >= 2);
		assertTrue("colour changes", GameTimer.counts[4] >= 5);
		key(DOWN);
		assertEquals("second group", 1, ScreenRenderer.stage);
		key(FIRE);
		key(DOWN);
		assertEquals("browsing its rows", 1, ScreenRenderer.selectedRow);
		key(SOFT_LEFT);
		assertEquals(0, ScreenRenderer.pendingAction);
		key(SOFT_LEFT);
		await("the main menu", Phone::atMainMenu);
	}

	/**
	 * RIGHT leaves the volume at 100 and LEFT takes it to 80.
	 */
	@Test
	public void t12_helpAboutAndSettings()
	{
		key(RIGHT);
		key(RIGHT);
		key(FIRE);
		key(LEFT);
		key(LEFT);
		assertEquals("help pages wrap", 4, ScreenRenderer.helpPage);
		key(SOFT_LEFT);
		key(RIGHT);
		key(FIRE);
		key(RIGHT);
		assertEquals(100, GameScreen.musicVolume);
		key(LEFT);
		assertEquals(80, GameScreen.musicVolume);
		key(SOFT_LEFT);
		key(RIGHT);
		key(FIRE);
		assertEquals("about", 5, ScreenRenderer.subScreen);
		key(SOFT_LEFT);
		await("the main menu", Phone::atMainMenu);
	}

	/**
	 * hideNotify stands for an interruption; only FIRE clears the prompt it raises.
	 */
	@Test
	public void t13_continuePromptAfterAnInterruption()
	{
		canvas.hideNotify();
		assertTrue(SceneManager.showingPrompt);
		key(RIGHT);
		assertEquals("nothing but confirm gets through", 5, ScreenRenderer.subScreen);
		key(FIRE);
		assertFalse(SceneManager.showingPrompt);
		assertTrue(atMainMenu());
	}

	/**
	 * Deleting the save takes the progress back to its start: only stage 1 open, no rating for it
	 * and the tutorial overlay on again.
	 */
	@Test
	public void t14_deleteSaveAndTheVisitEntry()
	{
		key(RIGHT);
		key(FIRE);
		assertEquals("visit does nothing from the menu", 0, ScreenRenderer.screenType);
		key(LEFT);
		key(LEFT);
		key(LEFT);
		key(LEFT);
		key(FIRE);
		assertEquals(2, ScreenRenderer.subScreen);
		key(SOFT_LEFT);
		await("the main menu", Phone::atMainMenu);
		assertEquals(1, GameScreen.levelCounts[0]);
		assertEquals(0, GameTimer.levelRatings[1]);
		assertTrue(ScreenRenderer.drawOverlay);
	}

	/**
	 * A press at 10, 230 acts on the left soft key and opens the pause menu; UP goes back to its
	 * first entry, continue.
	 */
	@Test
	public void t15_touchOnTheLeftSoftKeyPausesPlay()
	{
		key(LEFT);
		key(LEFT);
		chooseStage(0, 0);
		awaitPlay(1);
		canvas.pointerPressed(10, 230);
		await("the pause menu", () -> ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 0);
		canvas.pointerReleased(10, 230);
		while (ScreenRenderer.selectedIndex > 0) {
			key(UP);
		}
		key(FIRE);
		assertEquals(-1, ScreenRenderer.screenType);
		playToMenu();
	}

	/**
	 * try and finally turn paying back off so no later test sees it. Ten open stages in chapter 3
	 * let chooseStage reach cell 9, stage 3 * 10 + 9 + 1 = 40, and Game.reach sends stage 40 to
	 * scene 5.
	 */
	@Test
	public void t16_allClearAfterStageFortyWhenPaid()
	{
		PaymentGateway.answerPaid(true);
		try {
			GameScreen.levelCounts[3] = 10;
			chooseStage(3, 9);
			awaitPlay(40);
			move(RIGHT);
			move(DOWN);
			move(LEFT);
			move(UP);
			await("the all-clear screen", () -> GameScreen.appState == 5);
		} finally {
			PaymentGateway.answerPaid(false);
		}
		key(DOWN);
		key(FIRE);
		await("level select", () -> GameScreen.appState == 1 && ScreenRenderer.screenType == 1);
	}

	/**
	 * step returns false at the script's end, so the loop runs interp.s to completion before its
	 * variables, texts and actors are checked; reset then empties the object list.
	 */
	@Test
	public void t17_stageScriptInterpreter()
	{
		ScriptRunner.getInstance().executeCommand("interp.s");
		while (ScriptRunner.parser.step()) {
		}
		int[] values = ScriptRunner.parser.varValues;
		assertEquals("count = count + 3", 5, values[2]);
		assertEquals("count % 0 gives 0, as a division by 0 does", 0, values[0]);
		assertEquals("true condition runs on, false one jumps its block", 1, values[3]);
		assertEquals("&& taken, || not, end stops the script", 7, values[1]);
		Game game = Game.getInstance();
		assertEquals(1, game.textEntries.size());
		assertEquals("bye", ((TextEntry) game.textEntries.elementAt(0)).label);
		PathActor ladder = game.getActor(1);
		assertArrayEquals(new byte[] { 3, 3, 0 }, ladder.path);
		assertEquals(2, ladder.pathMode);
		assertTrue(ladder.moving);
		Game.reset();
		assertNull(game.getActor(1));
	}
}
