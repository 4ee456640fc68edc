/*
 * Checks that progress survives a restart by running this class's main twice as child JVMs that
 * share one home directory and so one file record store. The first run answers the sound prompt
 * with SOFT_RIGHT, finishes stage 1 and quits from the pause menu; the second prints the progress
 * it loaded and quits from the main menu. The test reads each run's output log for the printed
 * values and for a marker that only appears if the game failed to exit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Runs the MIDlet twice, each time in a JVM of its own with the host's file record store: the
 * first run finishes stage 1 and quits from the pause menu, the second finds the progress and quits
 * from the main menu.
 */
public class RestartTest
{
	public static void main(String[] args)
	{
		// The file record store lives under user.home, which run points at the same temp directory
		// for both parts.
		start("--rms", "file");
		if (args[0].equals("first")) {
			answerSoundPrompt(SOFT_RIGHT);
			System.out.println("volume " + GameScreen.musicVolume);
			chooseStage(0, 0);
			awaitPlay(1);
			// FIRE closes each tutorial panel and each direction is the guided move, the route
			// GameTest takes through stage 1.
			int[] tutorial = { FIRE, RIGHT, FIRE, DOWN, FIRE, LEFT, FIRE, UP, FIRE, RIGHT };
			for (int i = 0; i < tutorial.length; i++) {
				move(tutorial[i]);
			}
			await("the result screen", () -> GameScreen.appState == 6);
			key(UP);
			key(FIRE);
			awaitPlay(1);
			key(SOFT_LEFT);
			// Entry 5 of the pause menu quits once UP and FIRE confirm it.
			while (ScreenRenderer.selectedIndex != 5) {
				key(DOWN);
			}
			key(FIRE);
			key(UP);
			key(FIRE);
		} else {
			answerSoundPrompt(SOFT_LEFT);
			System.out.println("progress " + GameScreen.levelCounts[0] + " " + GameTimer.levelRatings[1] + " " + ScreenRenderer.drawOverlay);
			key(LEFT);
			key(FIRE);
			key(SOFT_LEFT);
		}
		// If the game's exit ends the JVM, this print never happens; run fails when the log
		// contains it.
		sleep(15000);
		System.out.println("still running");
	}

	private static String run(File home, String part) throws Exception
	{
		File out = new File(home, part + ".log");
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
				RestartTest.class.getName(), part).redirectErrorStream(true).redirectOutput(out).start();
		// Each part gets two minutes, must exit with 0, and on failure shows its whole log as the
		// message.
		assertTrue(part + " run ended", process.waitFor(120, TimeUnit.SECONDS));
		String log = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		assertEquals(part + " run quit through the game's exit", 0, process.exitValue());
		assertTrue(log, !log.contains("still running"));
		return log;
	}

	@Test
	public void progressIsSavedAndLoadedAcrossARestart() throws Exception
	{
		File home = Files.createTempDirectory("phone").toFile();
		assertTrue("the prompt's 否 turns the volume to 0", run(home, "first").contains("volume 0"));
		assertTrue("level 2 open, stage 1 rated 3, guide done", run(home, "second").contains("progress 2 3 false"));
	}
}
