/*
 * Holds one stage's world as static state shared with the screens and the script runner: the
 * loaded map, the camera, the hero and the placed objects. prepareLevel loads the map named by
 * mapX and mapY only while level is null, so reset and moveTo null it to force a reload. Each tick
 * advances the timer, moves the hero unless locked, updates every object and, once the hero stands
 * centred on a cell, applies the rule of any object on that cell through reach. draw paints map,
 * objects, hero and script texts at the view that follow computes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * The world of one stage: its map, its objects, the hero and the texts a stage script shows, and
 * the rules that play out when the hero reaches an object.
 */
public final class Game
{
	private static Game instance;
	public static Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static Player2 player;
	public static PathActor playerActor;
	public static Level level;
	public static Viewport camera;
	public static int cameraX, cameraY;
	public static int mapX, mapY;
	public static boolean ready;
	public int prevMapX, prevMapY;
	/**
	 * While true, tick leaves the hero unmoved but still updates the objects and checks the cell
	 * the hero stands on.
	 */
	public boolean locked;
	/**
	 * Texts a stage script adds; draw paints each at its x and y, and showDialog finds one by its
	 * x.
	 */
	public Vector textEntries = new Vector();
	private Vector objects = new Vector();
	// the hero's colour, 0 to 3, taken from the last compass; -1 for none
	private byte colour;
	/**
	 * Stars taken on this stage; reach turns them into a rating of at most 3.
	 */
	private int stars;

	public static Game getInstance()
	{
		// instance is set before reset runs, so reset's own getInstance call returns it instead of
		// creating another.
		if (instance == null) {
			instance = new Game();
			reset();
		}
		return instance;
	}

	public static void reset()
	{
		getInstance().objects.removeAllElements();
		instance.clearDialogs();
		instance.colour = -1;
		instance.stars = 0;
		// A null level makes the next prepareLevel read a map again.
		level = null;
		camera = null;
		Player2.target = null;
		player = new Player2(0, 0, 0, "hero0", new String[] { "hero0" });
		player.solid = true;
		player.active = true;
	}

	public static void prepareLevel()
	{
		// Loads only while no map is held; mapX 1 and mapY 0 read /map/1_0.map.
		if (level == null) {
			try {
				Level map = new Level(SceneManager.screenWidth, SceneManager.screenHeight);
				map.loadMap(ImageUtil.readStream(Game.class.getResourceAsStream("/map/" + mapX + "_" + mapY + ".map")), false);
				// level is set only after loadMap returns, so a failed load leaves it null and
				// draw paints nothing of the world.
				level = map;
				camera = new Viewport();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void moveTo(int x, int y)
	{
		mapX = x;
		mapY = y;
		// Dropping the current map is what makes prepareLevel read the new one.
		level = null;
		prepareLevel();
	}

	public final void tick()
	{
		GameTimer.advance();
		if (!locked) {
			player.update();
		}
		// walked from the end, as an object's update may remove it
		for (int i = objects.size() - 1; i >= 0; i--) {
			((PathActor) objects.elementAt(i)).update();
		}
		ready = true;
		// The hero is centred on a cell when posX is 16 past a multiple of 32 and posY is a
		// multiple of 32: posX 80, posY 96 passes, posX 90 does not, so rules fire only when a
		// step is complete.
		if ((player.posX - 16) % 32 == 0 && player.posY % 32 == 0) {
			for (int i = objects.size() - 1; i >= 0; i--) {
				PathActor object = (PathActor) objects.elementAt(i);
				if (object.posX == player.posX && object.posY == player.posY && reach(object)) {
					// True means reach has changed the scene, so no other object on the cell is
					// handled.
					return;
				}
			}
		}
	}

	/**
	 * Plays out the rule of the object the hero stands on; true when the stage has ended.
	 */
	private boolean reach(PathActor object)
	{
		switch (object.flags) {
		// A door at state 1 is shut and does nothing; at any other state it ends the stage.
		case 4:
			if (object.objectState == 1) {
				break;
			}
			// The rating is the star count capped at 3 (5 stars rate 3, 2 rate 2), and the stored
			// best for the stage only ever rises.
			GameTimer.rating = stars > 3 ? 3 : stars;
			int stage = GameScreen.stageNumber;
			if (GameTimer.rating > GameTimer.levelRatings[stage]) {
				GameTimer.levelRatings[stage] = (byte) GameTimer.rating;
			}
			// Ten stages make a chapter: stage 11 is chapter 1, position 1. Only when the
			// chapter's count equals this position does one more stage open, so stage 1 with a
			// count of 1 makes it 2, while replaying an older stage changes nothing.
			int chapter = (stage - 1) / 10;
			if (GameScreen.levelCounts[chapter] == (stage - 1) % 10 + 1) {
				GameScreen.levelCounts[chapter]++;
			}
			GameTimer.trigger((byte) 5);
			GameScreen.saveGame();
			// Stage 40 leads to scene 5, every other stage to scene 6.
			GameScreen.instance.changeScene((short) (stage == 40 ? 5 : 6));
			return true;
		case 6:
			// A taken star is marked solid, so standing on it again adds no star, combo or event.
			if (!object.solid) {
				object.solid = true;
				GameScreen.advanceCombo();
				GameTimer.trigger((byte) 1);
				stars++;
			}
			break;
		case 7:
		case 8:
		case 9:
		case 10:
			// Flags 7 to 10 give colour 0 to 3 (flags 9 gives 2); event 4 fires only when the
			// colour changes.
			if (colour != object.flags - 7) {
				colour = (byte) (object.flags - 7);
				GameTimer.trigger((byte) 4);
			}
			break;
		case 11:
		case 12:
		case 13:
		case 14:
			// A slot needs the colour flags minus 11 (flags 13 needs 2), so colour -1 matches
			// none, and state 1 keeps a slot from being inlaid twice.
			if (colour == object.flags - 11 && object.objectState == 0) {
				object.objectState = 1;
				object.solid = true;
				Player2.inlaidCounts[colour]++;
				GameTimer.trigger((byte) 0);
				openDoors();
			}
			break;
		}
		return false;
	}

	private void openDoors()
	{
		// When PathActor.countsComplete holds, every shut door (flags 4, state 1) goes to state 0,
		// which reach then treats as the exit.
		if (PathActor.countsComplete()) {
			for (int i = 0; i < objects.size(); i++) {
				PathActor door = (PathActor) objects.elementAt(i);
				if (door.flags == 4 && door.objectState == 1) {
					door.objectState = 0;
					door.setAnimation((byte) 0);
					door.solid = true;
				}
			}
		}
	}

	public final void draw(Graphics g)
	{
		if (level == null) {
			return;
		}
		// follow sets the map's view offset before the map is drawn with it.
		follow();
		level.draw(g, 0, 0);
		// Sprites take the map's shake as their offset, so they shake with it.
		camera.offsetX = level.shakeX;
		camera.offsetY = level.shakeY;
		Viewport.resetClip(g);
		for (int i = 0; i < objects.size(); i++) {
			((PathActor) objects.elementAt(i)).paint(g);
		}
		player.paint(g);
		g.setColor(0xffffff);
		for (int i = 0; i < textEntries.size(); i++) {
			TextEntry entry = (TextEntry) textEntries.elementAt(i);
			g.drawString(entry.label, entry.x, entry.y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Keeps the view on the hero inside the map; while the map view is open it shows the scroll.
	 */
	private static void follow()
	{
		if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 3) {
			cameraX = GameScreen.scrollX;
			cameraY = GameScreen.scrollY;
		} else {
			// The view centres on the hero and is clamped to the map: with a screen 320 wide and
			// posX 80, 80 - 160 is -80 and becomes 0; a map narrower than the screen also gives 0.
			cameraX = Math.max(0, Math.min(player.posX - SceneManager.screenWidth / 2, level.mapPixelWidth - SceneManager.screenWidth));
			cameraY = Math.max(0, Math.min(player.posY - 16 - SceneManager.screenHeight / 2, level.mapPixelHeight - SceneManager.screenHeight));
			// Writing the scroll back makes the map view open where play left the view.
			GameScreen.scrollX = cameraX;
			GameScreen.scrollY = cameraY;
		}
		level.setViewOffset(cameraX, cameraY);
	}

	public final void render(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
		draw(g);
	}

	/**
	 * After a script places the hero: its open neighbours and the view that follows it.
	 */
	public final void refresh()
	{
		// prepareLevel comes first because follow reads the map's size.
		prepareLevel();
		follow();
		player.computeNeighbours();
	}

	public final void addObject(PathActor object)
	{
		objects.addElement(object);
	}

	public final void removeObject(PathActor object)
	{
		objects.removeElement(object);
	}

	public final PathActor getActor(int objectId)
	{
		for (int i = 0; i < objects.size(); i++) {
			PathActor actor = (PathActor) objects.elementAt(i);
			if (actor.objectId == objectId) {
				return actor;
			}
		}
		return null;
	}

	public final boolean isOpen(int col, int row)
	{
		// A bounds test in tiles: a map 320 pixels wide with 32-pixel tiles takes columns 0 to 9;
		// with no map it is false.
		return level != null && col >= 0 && row >= 0 && col < level.mapPixelWidth / level.tileWidth
				&& row < level.mapPixelHeight / level.tileHeight;
	}

	public final void clearDialogs()
	{
		textEntries.removeAllElements();
	}

	public final void showDialog(int id, boolean scroll)
	{
		for (int i = 0; i < textEntries.size(); i++) {
			TextEntry entry = (TextEntry) textEntries.elementAt(i);
			// Each match replaces the message box, so with several matches the last one is shown.
			if (entry.x == id) {
				GameScreen.messageBox = new TextDialog(entry.label, 240, 3);
				GameScreen.messageBox.scrolling = scroll;
			}
		}
	}

	public final void triggerEvent(int type, int a, int b, boolean flag)
	{
		GameTimer.trigger((byte) type);
	}

	public static void setFlag(int id, int value)
	{
		ScriptRunner.parser.varValues[id] = value;
	}

	public static void playSound(String name)
	{
		// With music off nothing is loaded; otherwise each call builds a new MIDI player, and a
		// failure is only printed.
		if (GameScreen.musicEnabled) {
			try {
				Manager.createPlayer(Game.class.getResourceAsStream("/music/" + name), "audio/midi").start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
