/*
 * Checks rules directly while the MIDlet sits idle: the achievement goal tables, what reach does
 * when the hero is put on an object's cell, and which sides of a turn tile let the hero in.
 * Objects are placed on a cell and the hero is moved there by hand before one tick, with the game
 * locked so the hero's own update does not move it. Every test ends with Game.reset, so placed
 * objects and the loaded map do not carry over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the jobs: achievement nodes, what the hero meets on a cell, and the turn tiles.
 * The MIDlet runs, idle, while they do.
 */
public class RulesTest
{
	/**
	 * Phone.start launches the MIDlet only once, so this shares the run with GameTest when both
	 * execute in one JVM.
	 */
	@BeforeClass
	public static void startThePhone()
	{
		Phone.start();
	}

	@After
	public void clearTheWorld()
	{
		Game.reset();
	}

	@Test
	public void achievementNodesFollowTheGoalTables()
	{
		// GOALS_2 is already an int array; the others are widened from short.
		int[][] goals = { toInts(Drawable.GOALS_0), toInts(Drawable.GOALS_1), Drawable.GOALS_2, toInts(Drawable.GOALS_3),
				toInts(Drawable.GOALS_4), toInts(Drawable.GOALS_5) };
		int[] saved = GameTimer.counts.clone();
		try {
			for (byte type = 0; type < 6; type++) {
				for (int node = 0; node < 5; node++) {
					// Each goal is checked exactly and one below: the count at goal node makes
					// node + 1 nodes complete, one less makes node.
					GameTimer.counts[type] = goals[type][node];
					assertEquals("type " + type + " at goal " + node, node + 1, GameTimer.completedCount(type));
					GameTimer.counts[type] = goals[type][node] - 1;
					assertEquals("type " + type + " below goal " + node, node, GameTimer.completedCount(type));
				}
			}
			// A fresh reached row with a count of 99 shows trigger marking only the node it lands
			// on, not the ones below it.
			GameTimer.reached[3] = new boolean[5];
			GameTimer.counts[3] = 99;
			GameTimer.trigger((byte) 3);
			assertTrue("the highest node met", GameTimer.reached[3][1]);
			assertFalse("a skipped node stays open", GameTimer.reached[3][0]);
		} finally {
			// The counts are put back, as later tests read them.
			System.arraycopy(saved, 0, GameTimer.counts, 0, 6);
		}
	}

	private static int[] toInts(short[] values)
	{
		int[] ints = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ints[i] = values[i];
		}
		return ints;
	}

	private static PathActor place(Game game, int resource, int column, int row)
	{
		ResourceEntry npc = GameScreen.npcs[ScriptRunner.findResourceIndex(resource)];
		String[] images = npc.paths.split(";");
		// The cell maths is the inverse of Phone's column and row: column 3, row 2 gives posX 112
		// and posY 96, a centred cell for tick's check.
		PathActor actor = new PathActor(resource, (short) resource, 16 + 32 * column, 32 * (row + 1), (byte) 5, npc.label, images);
		game.addObject(actor);
		return actor;
	}

	private static void stepOn(Game game, PathActor actor)
	{
		Game.player.posX = actor.posX;
		Game.player.posY = actor.posY;
		game.tick();
	}

	@Test
	public void theHeroInlaysOnlyItsColourOnceAndTheDoorWaitsForEverySlot()
	{
		Game game = Game.getInstance();
		// Locked keeps the hero at the cell stepOn sets.
		game.locked = true;
		// Zeroing the slot counts starts the inlays from nothing, whatever earlier play left.
		for (int i = 0; i < 4; i++) {
			Player2.slotCounts[i] = 0;
			Player2.inlaidCounts[i] = 0;
		}
		PathActor door = place(game, 4, 2, 2);
		door.objectState = 1;
		PathActor red = place(game, 11, 3, 2);
		PathActor blue = place(game, 13, 4, 2);
		PathActor redCompass = place(game, 7, 5, 2);
		PathActor star = place(game, 6, 6, 2);
		int inlays = GameTimer.counts[0];
		int stars = GameTimer.counts[1];

		// The placed resource numbers are the flag values Game.reach switches on: 4 the door, 11
		// and 13 slots for colours 0 and 2, 7 the compass for colour 0, 6 a star.
		stepOn(game, red);
		// With colour still -1 no slot matches.
		assertEquals("no colour yet", 0, red.objectState);
		stepOn(game, redCompass);
		stepOn(game, red);
		stepOn(game, red);
		assertEquals(1, Player2.inlaidCounts[0]);
		assertEquals("inlaid once", inlays + 1, GameTimer.counts[0]);
		stepOn(game, blue);
		// Colour 0 does not match slot 13, which needs colour 2.
		assertEquals("another colour's slot", 0, blue.objectState);
		assertEquals("the door stays shut", 1, door.objectState);

		stepOn(game, star);
		// The second step finds the star solid and adds nothing.
		stepOn(game, star);
		assertEquals("a star counts once", stars + 1, GameTimer.counts[1]);
		game.locked = false;
	}

	@Test
	public void turnTilesLetTheHeroInFromTheirOpenSidesOnly()
	{
		// Loads /map/1_0.map, whose overlay holds turn tile 4 at 2, 6.
		Game.moveTo(1, 0);
		byte[][] tiles = Game.level.overlayLayer;
		assertEquals(4, tiles[2][6]);
		// The last argument is the direction as the labels name it: 4 up, 5 down, 6 left, 7 right.
		assertFalse("moving down", Game.player.isBlockedFor(tiles, 2, 6, (byte) 5));
		assertFalse("moving left", Game.player.isBlockedFor(tiles, 2, 6, (byte) 6));
		assertTrue("moving up", Game.player.isBlockedFor(tiles, 2, 6, (byte) 4));
		assertTrue("moving right", Game.player.isBlockedFor(tiles, 2, 6, (byte) 7));
		assertTrue("a wall", Game.player.isBlockedFor(tiles, 1, 6, (byte) 6));
		tiles[2][6] = 9;
		// The flag layer's high nibble sets the tile's state, 0x10 being state 1 and 0x60 state 6.
		Game.level.flagLayer[2][6] = 0x10;
		assertFalse("a 9 turned to state 1 takes in a hero moving right", Game.player.isBlockedFor(tiles, 2, 6, (byte) 7));
		Game.level.flagLayer[2][6] = 0x60;
		assertTrue("state 6 sends it back", Game.player.isBlockedFor(tiles, 2, 6, (byte) 7));
	}
}
