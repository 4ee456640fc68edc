/*
 * Runs script commands: accept reads the command code from a line's first character, pulls
 * positional arguments through the shared ScriptRunner2 parser, and changes game, player, sprite,
 * text or parser state. getInstance builds the singleton once, caching SceneManager.screen and the
 * parser and registering itself with the parser, so the screen must exist before the first call.
 * Code 37 appends turns to an actor's buffer and code 38 commits them as its path.
 */
package unnamed;

public final class ScriptRunner implements StringFilter, Drawable
{
	private static ScriptRunner instance;
	private static GameScreen screen;
	public static ScriptRunner2 parser;
	/**
	 * Set by command 6 and cleared whenever executeCommand loads new script text.
	 */
	public boolean paused;

	public static ScriptRunner getInstance()
	{
		if (instance == null) {
			// instance is assigned before parser.run, so the nested getInstance call returns this
			// object instead of building another.
			instance = new ScriptRunner();
			screen = SceneManager.screen;
			parser = ScriptRunner2.getInstance();
			parser.run(getInstance());
		}
		return instance;
	}

	public final void executeCommand(String line)
	{
		parser.loadScript(line);
		paused = false;
	}

	/**
	 * Returns false only for command 4, after loading its argument as new script; every other
	 * known code returns true, and an unknown code throws an Error.
	 */
	public final boolean accept(String line)
	{
		switch (line.charAt(0)) {
		case 4: { // execute
			String command = parser.getArg(line, 1);
			executeCommand(command);
			return false;
		}
		case 5: // 重置状态
			parser.getArg(line, 1);
			Game.getInstance().clearDialogs();
			// Clears four slots in each Player2 count array, so both must hold at least four
			// entries.
			for (byte i = 0; i < 4; i++) {
				Player2.slotCounts[i] = 0;
				Player2.inlaidCounts[i] = 0;
			}

			Player2.lastDirection = -1;
			Game.ready = false;
			GameTimer.tick = 0;
			GameScreen.extraScore = 0;
			Player2.moving2 = false;
			break;
		case 6: // pause
			paused = true;
			break;
		case 7: { // 播放声音
			String sound = parser.getArg(line, 1);
			Game.playSound(sound);
			break;
		}
		case 8: { // (x y 方向) 设置玩家位置
			int x = parser.getIntArg(line, 1);
			int y = parser.getIntArg(line, 2);
			String dir = parser.getArg(line, 3).toLowerCase();
			Game.player.posX = x;
			Game.player.posY = y;
			Game.player.setDirection(parseDirection(dir));
			GameScreen.gameWorld.refresh();
			break;
		}
		case 9: { // 创建精灵
			int spriteId = parser.getIntArg(line, 1);
			int resourceId = parser.getIntArg(line, 2);
			String dir = parser.getArg(line, 3).toLowerCase();
			int x = parser.getIntArg(line, 4);
			int y = parser.getIntArg(line, 5);
			createSprite(spriteId, resourceId, dir, x, y);
			break;
		}
		case 10: { // 创建、修改或移除文本项
			int id = parser.getIntArg(line, 1);
			int slot = parser.getIntArg(line, 2);
			String text = parser.getArg(line, 3).toLowerCase();
			int found = 0;
			if (text == null)
				text = "";

			// Entries are matched on id in x and slot in y: for id 3 and slot 1, empty text
			// removes the match, other text replaces its label, and with no match a new
			// TextEntry(3, 1, text) is appended.
			int index = 0;
			while (index < Game.getInstance().textEntries.size()) {
				TextEntry entry = (TextEntry) Game.getInstance().textEntries.elementAt(index);
				if (entry.x != id || entry.y != slot) {
					index++;
					continue;
				}
				found = 1;

				if (text.length() == 0)
					Game.getInstance().textEntries.removeElementAt(index);
				else
					entry.label = text;
				break;
			}

			if (found == 0 && text.length() > 0)
				Game.getInstance().textEntries.addElement(new TextEntry(id, slot, text));
			break;
		}
		case 11:
			parser.getArg(line, 1).toLowerCase();
			parser.getArg(line, 2).toLowerCase();
			parser.setState(4);
			break;
		case 12:
		case 14:
		case 18:
		case 19:
		case 20:
		case 27:
		case 31:
		case 32:
		case 39:
			break;
		case 13:
			parser.getArg(line, 1).toLowerCase();
			parser.setState(4);
			break;
		case 16:
			parser.getIntArg(line, 1);
			parser.setState(4);
			screen.changeScene((short) 4);
			break;
		case 21: {
			int first = parser.getIntArg(line, 1);
			int second = parser.getIntArg(line, 2);
			int third = parser.getIntArg(line, 3);
			boolean flag = parser.getBoolArg(line, 4);
			Game.getInstance().triggerEvent(first, second, third, flag);
			parser.setState(4);
			break;
		}
		case 22: { // 对话显示
			int dialogId = parser.getIntArg(line, 1);
			boolean flag = parser.getBoolArg(line, 2);
			Game.getInstance().showDialog(dialogId, flag);
			parser.setState(4);
			break;
		}
		case 23: {
			boolean locked = parser.getBoolArg(line, 1);
			Game.getInstance().locked = locked;
			break;
		}
		case 24: { // (int int) 瞬间移动
			int targetX = parser.getIntArg(line, 1);
			int targetY = parser.getIntArg(line, 2);
			// The current map coordinates are saved as the previous ones before being overwritten.
			Game.getInstance().prevMapX = Game.mapX;
			Game.getInstance().prevMapY = Game.mapY;
			Game.mapX = targetX;
			Game.mapY = targetY;
			Game.moveTo(targetX, targetY);
			break;
		}
		case 25:
			parser.getArg(line, 1);
			break;
		case 26:
			parser.getArg(line, 1).toLowerCase();
			parser.getIntArg(line, 2);
			parser.setState(4);
			break;
		case 28: {
			int flagId = parser.getIntArg(line, 1);
			Game.setFlag(flagId, 2);
			break;
		}
		case 29:
			Game.reset();
			break;
		case 30:
			parser.getArg(line, 1).toLowerCase();
			parser.getArg(line, 2).toLowerCase();
			parser.getIntArg(line, 3);
			parser.setState(4);
			break;
		case 33:
			parser.getIntArg(line, 1);
			break;
		case 34:
			parser.getIntArg(line, 1);
			break;
		case 35:
			break;
		case 36:
			parser.getArg(line, 1).toLowerCase();
			parser.getIntArg(line, 2);
			parser.setState(4);
			break;
		case 37: { // 给精灵追加路径方向
			int spriteId = parser.getIntArg(line, 1);
			PathActor actor;
			if ((actor = GameScreen.gameWorld.getActor(spriteId)) == null) {
				throw new Error("没有这个精灵");
			}

			if (actor.pathTurns == null) {
				// The turn buffer holds 100 entries, so appends between two commits must total at
				// most 100; pathIndex is the next write slot.
				actor.pathTurns = new byte[100];
			}

			// Starts a stopped actor moving at speed 4; an actor already moving keeps its speed.
			if (!actor.moving) {
				actor.moving = true;
				actor.speed = 4.0F;
			}

			int turn = parser.getIntArg(line, 2);
			int count = parser.getIntArg(line, 3);
			// Writes the turn count times, so turn 7 with count 3 appends 7, 7, 7.
			for (int i = 0; i < count; i++) {
				actor.pathTurns[actor.pathIndex] = (byte) turn;
				actor.pathIndex++;
			}
			break;
		}
		case 38:
			commitFrames(line);
			break;
		default:
			throw new Error("有没有实现的脚本函数 ");
		}

		return true;
	}

	// 把已追加的路径方向提交为精灵的路径
	private static void commitFrames(String line)
	{
		short index = 0;
		PathActor actor;
		if ((actor = GameScreen.gameWorld.getActor(parser.getIntArg(line, 1))) == null) {
			throw new Error("没有这个精灵");
		} else {
			// The path gets exactly pathIndex entries, so committing with nothing appended yields
			// an empty path; afterwards the buffer is dropped and the indexes reset so the next 37
			// starts fresh.
			actor.path = new byte[actor.pathIndex];

			for (; index < actor.pathIndex; ++index) {
				actor.path[index] = actor.pathTurns[index];
			}

			actor.pathMode = (byte) parser.getIntArg(line, 2);
			if (actor.pathTurns != null) {
				actor.pathTurns = null;
			}

			actor.pathIndex = 0;
			actor.pathReverse = 0;
		}
	}

	private void createSprite(int spriteId, int resourceId, String direction, int x, int y)
	{
		try {
			byte direction2 = parseDirection(direction);
			// An unknown resource id gives index -1, so the npcs lookup throws and the catch below
			// prints it without adding a sprite.
			String[] paths = new String[]{
					GameScreen.npcs[findResourceIndex(resourceId)].paths };
			String resourcePath = GameScreen.npcs[findResourceIndex(resourceId)].paths;
			int split;
			// Paths holding ';' are split at the first one into two entries.
			if ((split = resourcePath.indexOf(";")) >= 0) {
				paths = new String[2];
				paths[0] = resourcePath.substring(0, split).toString();
				paths[1] = resourcePath.substring(split + 1, resourcePath.length()).toString();
			}

			// Pixel input is snapped to tiles: x 70 and y 100 give tileX 2 and tileY 4, placing
			// the actor at pixel (80, 128) and storing tile row 3.
			int tileX = x / 32;
			int tileY = y / 32 + 1;
			PathActor actor = new PathActor(spriteId, (short) resourceId, 16 + (tileX << 5), tileY << 5, direction2,
					GameScreen.npcs[findResourceIndex(resourceId)].label, paths);
			if (resourceId == 17 || resourceId == 18 || resourceId == 19 || resourceId == 20) {
				actor.objectState = 1;
			}

			actor.tileX = tileX;
			actor.tileY = tileY - 1;
			switch (resourceId) {
			case 2:
			case 25:
			case 26:
			case 27:
				Game.playerActor = actor;
				Game.player.posX = 16 + (tileX << 5);
				// Shift binds looser than subtraction, so this is 32 + ((tileY - 1) << 5); with
				// tileY 4 that is 128, the same as the actor's y.
				Game.player.posY = 32 + (tileY - 1 << 5);
				break;
			default:
				break;
			case 4:
				actor.objectState = 1;
				actor.setAnimation((byte) 1);
				break;
			// Resource 5 picks an animation per facing: up 1, down 0, left 2, right 3; resource 6
			// uses 0 vertically and 2 horizontally.
			case 5:
				switch (actor.direction) {
				case 4:
					actor.setAnimation((byte) 1);
					break;
				case 5:
					actor.setAnimation((byte) 0);
					break;
				case 6:
					actor.setAnimation((byte) 2);
					break;
				case 7:
					actor.setAnimation((byte) 3);
				}
				break;
			case 6:
				switch (actor.direction) {
				case 4:
				case 5:
					actor.setAnimation((byte) 0);
					break;
				case 6:
				case 7:
					actor.setAnimation((byte) 2);
				}
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				actor.solid = true;
			}

			actor.setDirection(direction2);
			GameScreen.gameWorld.addObject(actor);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Linear search returning the first index whose resourceId matches, or -1 when none does.
	 */
	public static short findResourceIndex(int resourceId)
	{
		short index = 0;

		while (true) {
			if (index < GameScreen.npcs.length) {
				if (GameScreen.npcs[index].resourceId != resourceId) {
					++index;
					continue;
				}
			} else {
				index = -1;
			}

			return (short) index;
		}
	}

	private static byte parseDirection(String dir)
	{
		// Exact, case-sensitive match on single letters: u 4, d 5, l 6, r 7; any other string
		// falls back to 5.
		byte direction = 5;
		if (dir.compareTo("u") == 0) {
			direction = 4;
		} else if (dir.compareTo("r") == 0) {
			direction = 7;
		} else if (dir.compareTo("l") == 0) {
			direction = 6;
		} else if (dir.compareTo("d") == 0) {
			direction = 5;
		}

		return direction;
	}
}
