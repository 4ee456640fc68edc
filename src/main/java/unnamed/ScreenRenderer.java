/*
 * Draws every screen of a MIDP lcdui game from static state: the in-game frame with its score HUD,
 * tutorial panels and achievement popup, the main menu, the level grid, the achievement list,
 * help, settings and result panels, confirm dialogs and the loading screen. drawGameScreen and
 * drawFrame act as dispatchers that pick a sub-drawer from screenType, subScreen and stage. Those
 * selectors, along with selectedRow, focusedButton and helpPage, are set elsewhere and only read
 * here. Images come from the fixed-index imgs and sprites tables, which must be filled before
 * drawing because many draws do not check for null. Several panels share the frame imgs[72] and
 * reload a title image into imgs[73] on each call. The frame counters blink, hintFrames and
 * dotCounter advance once per call, so animation speed follows the draw rate, and blink is shared
 * by the level grid, the achievement list and help.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field and method below is static, so instances made by create() carry no state of their
 * own.
 */
public final class ScreenRenderer implements Drawable {
	/**
	 * Top-level screen selector. drawFrame reacts only to 0, and drawGameScreen also handles 1;
	 * any other value draws no screen-specific panel.
	 */
	public static byte screenType = -1;
	/**
	 * Sub-screen within the current screenType, interpreted per screenType by both dispatchers. -1
	 * means none, and in drawFrame it also adds the imgs[62] corner image.
	 */
	public static byte subScreen = -1;
	/**
	 * Chapter index in the level grid, where 0..3 have header art, and category tab index in the
	 * achievement list, 0..5. -1 draws nothing in the grid.
	 */
	public static byte stage = -1;
	/**
	 * Highlighted row in drawOptionsMenu; rows are compared by index against
	 * 0..menuLabels.length-1.
	 */
	public static int selectedIndex = 0;
	/**
	 * Marker moved along the bottom bar by drawProgressBar; its posX and posY are overwritten on
	 * every call.
	 */
	public static PathActor pathActorProgress;
	/**
	 * Needs at least Drawable.PROGRESS_MARKS entries, one per tick. An entry becomes true once the
	 * marker passes that tick.
	 */
	public static boolean[] progressFlags;
	/**
	 * Highlighted cell in the level grid, 0..9. -1 means none, which shows the first hint line and
	 * the blinking side arrows.
	 */
	public static byte selectedCell = -1;
	/**
	 * Frame counter shared by the level grid, the achievement list and the help pages, each with
	 * its own reset point, so switching screens carries its value over.
	 */
	private static byte blink = 0;
	public static byte helpPage = 0;
	/**
	 * Two-button focus used by the settings, win, next-menu and subScreen 6 panels: 0 highlights
	 * the upper button, anything else the lower one.
	 */
	public static byte focusedButton = 0;
	public static byte pendingAction = 0;
	/**
	 * Highlighted row in the achievement list, 0..4; -1 hides the selection marker.
	 */
	public static byte selectedRow = -1;
	private static int timer = 0;
	/**
	 * Fixed-slot image table indexed by literal numbers throughout; slots that were never loaded
	 * stay null.
	 */
	public static Image[] imgs = new Image[100];
	/**
	 * Fixed-slot sprite table. drawGameScreen advances every non-null entry each main-menu frame
	 * and matches some of them by spriteId.
	 */
	public static AnimatedSprite[] sprites = new AnimatedSprite[100];
	public static Image background = null;
	public static long framesDrawn;
	public static boolean paused = false;
	public static boolean[] unlockedLevels = new boolean[6];
	/**
	 * System.currentTimeMillis() value when the achievement popup started; the popup is drawn
	 * while less than 3000 ms have passed.
	 */
	public static long messageStartTime;
	/**
	 * Passed to GameScreen.loadFrameImage on each popup frame to prepare achievementIcon.
	 */
	public static byte achievementType, achievementNode;
	/**
	 * Created lazily on the first frame it is needed and dropped once the 3-second window ends, so
	 * each popup starts from a fresh sprite.
	 */
	private static AnimatedSprite achievementAnim;
	/**
	 * Becomes frame 1 of the popup sprite; the popup is skipped while this is null.
	 */
	public static Image achievementIcon;
	public static int[] levelStars = new int[6];

	/**
	 * dialogType picks the tutorial panel in drawFrame (1, 2, 4, 5 or 6).
	 */
	public static byte toolTipFlag = 0, lastState = 0, dialogType = 0;
	/**
	 * Per-panel visibility flags; drawFrame reads indices 1, 2, 3, 5 and 6, so the panel for
	 * dialogType 4 is gated by index 3.
	 */
	public static boolean[] buttonEnabled = { true, true, true, true, true, true, true };
	/**
	 * Master switch for the stage-1 tutorial overlay in drawFrame.
	 */
	public static boolean drawOverlay = true;
	public static boolean guideStarted = false;
	/**
	 * Counts stage-1 frames for the bobbing pointer; kept within 0..3.
	 */
	private static byte hintFrames = 0;
	/**
	 * Cycles 0, 1, 2 to give the loading text one to three dots.
	 */
	private static int dotCounter = 0;

	/**
	 * Returns a new instance; since all state is static, every instance shares the same fields.
	 */
	public static ScreenRenderer create() {
		return new ScreenRenderer();
	}

	/**
	 * 游戏进度条
	 */
	public static void drawProgressBar(Graphics g) {
		// The bar measures how far ScriptRunner.parser's program counter has moved through its
		// line count.
		int total = ScriptRunner.parser.lineCount();
		int current = ScriptRunner.parser.getPc();
		g.drawImage(imgs[26], 0, SceneManager.screenHeight - 40, 20);
		// A zero total would divide by zero below; a zero current leaves the marker and fill
		// undrawn.
		if (total != 0 && current != 0) {
			// 画进度条
			pathActorProgress.posX = SceneManager.screenWidth / total * current;
			pathActorProgress.posY = SceneManager.screenHeight - 40;
			pathActorProgress.draw(g, pathActorProgress.posX, pathActorProgress.posY);
			// 画进度条刻度
			for (byte x = 0; x < Drawable.PROGRESS_MARKS; x++) {
				// Tick x positions are evenly spaced plus 5. If PROGRESS_MARKS were 6 on a
				// 240-pixel screen, ticks would sit at 5, 45, 85 and so on.
				int width = SceneManager.screenWidth / Drawable.PROGRESS_MARKS * x + 5;
				if (progressFlags[x]) {
					// The fill is clipped to posX and capped at the image width, because a
					// drawRegion source rectangle larger than the image throws
					// IllegalArgumentException in MIDP. Every flagged tick draws this same region.
					if (pathActorProgress.posX > 0
							&& pathActorProgress.posX < imgs[27].getWidth()) {
						g.drawRegion(imgs[27], 0, 0, pathActorProgress.posX,
								imgs[27].getHeight(), 0, 28,
								SceneManager.screenHeight - 27, 0);
					} else if (pathActorProgress.posX >= imgs[27].getWidth()) {
						// 画完整的进度条图像
						g.drawRegion(imgs[27], 0, 0, imgs[27].getWidth(),
								imgs[27].getHeight(), 0, 28,
								SceneManager.screenHeight - 27, 0);
					}
				} else if (pathActorProgress.posX > width && !progressFlags[x]) {
					// A tick flips to true the first frame the marker passes it and is never
					// cleared in this class. It only starts drawing the fill on the next loop pass
					// or call.
					progressFlags[x] = true;
				}
			}
		}
		// Red is used for the centred, non-scrolling message drawn with g.drawString.
		g.setColor(255, 0, 0);
		if (GameScreen.messageBox != null) {
			String text = GameScreen.messageBox.text;
			int len = text.length();
			// Text width is estimated as 18 pixels per character; the scrolling path runs only
			// when that estimate exceeds the screen width.
			if (len * 18 > SceneManager.screenWidth) {
				// 文字超出屏幕宽度时滚动显示
				if (GameScreen.messageBox.text != null
						&& GameScreen.messageBox.scrolling)
					GameScreen.messageBox.scrollStep++;
				// Base x before scrolling: how far the estimated text width overruns the screen.
				int textX = len * 18 - SceneManager.screenWidth;
				int textY = SceneManager.screenHeight - 100;
				if (GameScreen.messageBox.text != null) {
					int textWidth = 18 * GameScreen.messageBox.text.length();
					// A text that fits inside the box's own width is drawn unscrolled at the base
					// x, and the method returns.
					if (textWidth <= GameScreen.messageBox.boxWidth) {
						ImageUtil.drawText(g, GameScreen.messageBox.text,
								textX, textY, 0xffff0000, 20);
						return;
					}
					// Scroll distance in pixels is the step count times the per-step speed.
					int offset = GameScreen.messageBox.scrollStep
							* GameScreen.messageBox.scrollSpeed;
					// After the whole text has passed, the step is set negative so the offset
					// restarts beyond the box width. With boxWidth 200 and speed 4 the step
					// becomes -51, giving offset -204.
					if (offset >= textWidth)
						GameScreen.messageBox.scrollStep = -(GameScreen.messageBox.boxWidth
								/ GameScreen.messageBox.scrollSpeed + 1);
					ImageUtil.drawText(g, GameScreen.messageBox.text,
							textX - offset, textY, 0xffff0000, 20);
				}
				// Returning here skips the centred drawString used for short messages.
				return;
			}
			// Short messages are centred using the same 18-pixel-per-character estimate, 100
			// pixels above the bottom.
			g.drawString(text,
					(SceneManager.screenWidth - len * 18) / 2,
					SceneManager.screenHeight - 100, 20);
		}
	}

	/**
	 * 画游戏
	 */
	public static void drawFrame(Graphics g) {
		// The world goes first so every later layer is painted on top of it.
		GameScreen.gameWorld.draw(g);
		if (drawOverlay) {
			int y, frameX, frameY;
			// Vertical centre of the imgs[68] panel; panels 69, 70, 71 and 92 reuse this y, so
			// they are placed as if they had imgs[68]'s height.
			y = (SceneManager.screenHeight - imgs[68].getHeight()) / 2;
			if (GameScreen.stageNumber == 1) {
				// hintFrames counts frames for the pointing hint imgs[67]. On every third frame the hint
				// is drawn 5 pixels up and left, then the counter restarts, which makes it bob.
				hintFrames++;
				// sprites[10] advances every stage-1 frame, including frames where no tutorial
				// panel is shown.
				sprites[10].nextFrame();
				// The sprite position is derived from imgs[68]'s width and height minus 20. Case 5
				// adds 20 more pixels vertically when it draws.
				frameX = imgs[68].getWidth() - 20;
				frameY = y + imgs[68].getHeight() - 20;
				// Only loading flags 1, 2, 4, 5 and 6 draw a tutorial panel; each panel is shown
				// only while its buttonEnabled entry is true. Any other value draws just the world.
				switch (dialogType) {
				case 1:
					if (buttonEnabled[1]) {
						g.drawImage(imgs[68],
								(SceneManager.screenWidth - imgs[68].getWidth())
										/ 2, y, 20);
						sprites[10].draw(g, frameX, frameY);
					}
					break;
				case 2:
					if (hintFrames == 3) {
						g.drawImage(imgs[67], SceneManager.screenWidth - 80,
								SceneManager.screenHeight / 2 + 15, 20);
						hintFrames = 0;
					} else
						g.drawImage(imgs[67], SceneManager.screenWidth - 75,
								SceneManager.screenHeight / 2 + 20, 20);
					if (buttonEnabled[2]) {
						g.drawImage(imgs[69],
								(SceneManager.screenWidth - imgs[69].getWidth())
										/ 2, y, 20);
						sprites[10].draw(g, frameX, frameY);
					}
					break;
				case 4:
					if (hintFrames == 3) {
						g.drawImage(imgs[67], 125,
								SceneManager.screenHeight - 115, 20);
						hintFrames = 0;
					} else
						g.drawImage(imgs[67], 130,
								SceneManager.screenHeight - 110, 20);
					if (buttonEnabled[3]) {
						g.drawImage(imgs[70],
								(SceneManager.screenWidth - imgs[70].getWidth())
										/ 2, y, 20);
						sprites[10].draw(g, frameX, frameY);
					}
					break;
				case 5:
					if (hintFrames == 3) {
						g.drawImage(imgs[67], 70,
								SceneManager.screenHeight / 2 - 55, 20);
						hintFrames = 0;
					} else
						g.drawImage(imgs[67], 75,
								SceneManager.screenHeight / 2 - 50, 20);

					if (buttonEnabled[5]) {
						g.drawImage(imgs[71],
								(SceneManager.screenWidth - imgs[71].getWidth())
										/ 2, y, 20);
						sprites[10].draw(g, frameX, frameY + 20);
					}
					break;
				case 6:
					if (hintFrames == 3) {
						g.drawImage(imgs[67], SceneManager.screenWidth / 2, 75,
								20);
						hintFrames = 0;
					} else
						g.drawImage(imgs[67], SceneManager.screenWidth / 2, 70,
								20);

					if (buttonEnabled[6]) {
						g.drawImage(imgs[92],
								(SceneManager.screenWidth - imgs[92].getWidth())
										/ 2, y, 20);
						sprites[10].draw(g, frameX, frameY);
					}
					break;
				}
				// This keeps hintFrames within 0..3 when the flag selects a case that never resets it.
				if (hintFrames > 3)
					hintFrames = 0;
			}
		}
		// The five comparisons together are true exactly when score is at least 1000. At 1200, for
		// example, GameTimer.trigger(2) is called on this frame and on every later one.
		boolean canUnlock = (GameScreen.score >= 1000) || (GameScreen.score >= 5000)
				|| (GameScreen.score >= 15000) || (GameScreen.score >= 30000)
				|| (GameScreen.score >= 50000);
		if (canUnlock)
			GameTimer.trigger((byte) 2);

		// On the main screen, subScreen picks an overlay panel; values 4, 5 and 7 show a titled
		// two-button dialog, and 6 shows a custom two-button panel.
		if (screenType == 0) {
			switch (subScreen) {
			case 0:
				drawOptionsMenu(g);
				break;
			case 1:
				drawStartMenu(g);
				break;
			case 2:
				drawHelp(g);
				break;
			case 3:
				// The soft-key image is drawn only when its slot has been loaded.
				if (imgs[42] != null)
					g.drawImage(imgs[42], 0, SceneManager.screenHeight
							- imgs[42].getHeight(), 0);
				break;
			case 4: {
				int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
				// The title image is re-read from resPath on every call. If loading fails, the
				// exception is printed and whatever imgs[73] already held is drawn.
				try {
					imgs[73] = Image
							.createImage(GameConfig.resPath + "23-7.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
				g.drawImage(imgs[73],
						(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
								- imgs[73].getHeight(), 20);
				drawNextMenu(g);
				break;
			}
			case 5: {
				int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
				try {
					imgs[73] = Image
							.createImage(GameConfig.resPath + "23-1.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
				g.drawImage(imgs[73],
						(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
								- imgs[73].getHeight(), 20);
				drawNextMenu(g);
				break;
			}
			case 6: {
				int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
				try {
					imgs[73] = Image
							.createImage(GameConfig.resPath + "23-3.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
				g.drawImage(imgs[73],
						(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
								- imgs[73].getHeight(), 20);
				g.drawImage(imgs[72],
						(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);
				// Same two-button rule as drawNextMenu, with buttons at y+65 and y+100 and labels
				// imgs[8] and imgs[91] three pixels below each.
				if (focusedButton == 0) {
					sprites[5].setAnimation((byte) 0);
					sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
							/ 2, y + 65);
					sprites[5].setAnimation((byte) 1);
					sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
							/ 2, y + 100);
				} else {
					sprites[5].setAnimation((byte) 1);
					sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
							/ 2, y + 65);
					sprites[5].setAnimation((byte) 0);
					sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
							/ 2, y + 100);
				}
				g.drawImage(imgs[8], (SceneManager.screenWidth - imgs[8].getWidth()) / 2,
						y + 68, 20);
				g.drawImage(imgs[91], (SceneManager.screenWidth - imgs[91].getWidth()) / 2,
						y + 103, 20);
				break;
			}
			case 7: {
				int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
				try {
					imgs[73] = Image
							.createImage(GameConfig.resPath + "23-7.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
				g.drawImage(imgs[73],
						(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
								- imgs[73].getHeight(), 20);
				drawNextMenu(g);
				break;
			}
			default:
				break;
			}
		}
		// 游戏分数框
		g.drawImage(imgs[39], 0, 0, 20);
		// Extra score, drawn with its digits laid out leftward from x 40.
		drawNumber(g, (byte) 2, GameScreen.extraScore, 40, 4);
		// 绘制当前关卡
		g.drawImage(imgs[75], 11, 25, 20);
		// Stages are shown as a group and a number within the group. Stage 23 prints 3 and 3, and
		// stage 10 prints 1 and 10. Stages above 40 draw no numbers.
		if (GameScreen.stageNumber <= 10) {
			drawNumber(g, (byte) 2, 1, 2, 22);
			drawNumber(g, (byte) 2, GameScreen.stageNumber, 16, 22);
		} else if (GameScreen.stageNumber <= 20) {
			drawNumber(g, (byte) 2, 2, 2, 22);
			drawNumber(g, (byte) 2, GameScreen.stageNumber - 10, 16,
					22);
		} else if (GameScreen.stageNumber <= 30) {
			drawNumber(g, (byte) 2, 3, 2, 22);
			drawNumber(g, (byte) 2, GameScreen.stageNumber - 20, 16,
					22);
		} else if (GameScreen.stageNumber <= 40) {
			drawNumber(g, (byte) 2, 4, 2, 22);
			drawNumber(g, (byte) 2, GameScreen.stageNumber - 30, 16,
					22);
		}
		// 提示动画
		if (achievementAnim == null) {
			// Built once per popup. The two strings passed to load are used here only as given.
			achievementAnim = new AnimatedSprite(108);
			achievementAnim.load("chengjiuwancheng", new String[] { "234",
					"202" });
			achievementAnim.visible = true;
		}

		// 提示动画显示3秒
		if (System.currentTimeMillis() - messageStartTime < 3000) {
			// The icon is rebuilt through GameScreen.loadFrameImage on every frame of the 3-second
			// window.
			GameScreen.loadFrameImage(achievementType, achievementNode);
			if (achievementAnim != null && achievementIcon != null) {
				// Frame 1 of the hint sheet is replaced with the image prepared by
				// GameScreen.loadFrameImage for (achievementType, achievementNode).
				achievementAnim.sheet.frames[1] = achievementIcon;
				achievementAnim.nextFrame();
				achievementAnim.draw(g,
						(SceneManager.screenWidth - achievementAnim.width) / 2,
						(SceneManager.screenHeight - achievementAnim.height) / 2);
			}
		} else {
			// Clearing both fields after the window makes the next popup create a new sprite and
			// icon.
			achievementAnim = null;
			achievementIcon = null;
		}

		// 软键
		if (subScreen == -1 || subScreen == 0) {
			// Soft-key bar: subScreen -1 or 0 uses imgs[41] moved 4 pixels down, 1 or 2 uses
			// imgs[42], and other values draw none.
			if (imgs[41] != null)
				g.drawImage(imgs[41], 0, SceneManager.screenHeight
						- imgs[41].getHeight() + 4, 0);
		} else if (subScreen == 1 || subScreen == 2) {
			if (imgs[42] != null)
				g.drawImage(imgs[42], 0, SceneManager.screenHeight
						- imgs[42].getHeight(), 0);
		}
		// The bottom-right corner image appears only when no sub-screen is open.
		if (subScreen == -1) {
			g.drawImage(imgs[62], SceneManager.screenWidth
					- imgs[62].getWidth(), SceneManager.screenHeight
					- imgs[62].getHeight(), 0);
		}
	}

	/**
	 * Draws the title and frame, two rows of images, and a slider whose filled width and knob
	 * position come from GameScreen.musicVolume.
	 */
	private static void drawStartMenu(Graphics g) {
		int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
		try {
			imgs[73] = Image
					.createImage(GameConfig.resPath + "237.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.drawImage(imgs[73],
				(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
						- imgs[73].getHeight(), 20);
		g.drawImage(imgs[72],
				(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);
		g.drawImage(imgs[47],
				(SceneManager.screenWidth - imgs[47].getWidth()) / 2, y + 20,
				20);
		g.drawImage(imgs[48], (SceneManager.screenWidth - imgs[48].getWidth())
				/ 2, y + 50, 20);
		// 游戏进度
		int x = (SceneManager.screenWidth - imgs[49].getWidth()) / 2;
		// musicVolume is used directly as the pixel width of the filled region, so it must lie
		// within 0..imgs[49].getWidth(), or drawRegion throws. A value of 0 leaves only the knob.
		g.drawRegion(imgs[49], 0, 0, GameScreen.musicVolume,
				imgs[49].getHeight(), 0, x, y + 53, 0);
		// The knob is centred 5 pixels left of the fill's end and sits 8 pixels above the bar.
		g.drawImage(imgs[50], x + GameScreen.musicVolume - 5, y + 45,
				20);
	}

	/**
	 * Draws the option list: one button sprite per entry in Drawable.menuLabels, with the
	 * selectedIndex row highlighted, and six fixed label images on top.
	 */
	private static void drawOptionsMenu(Graphics g) {
		int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
		try {
			imgs[73] = Image
					.createImage(GameConfig.resPath + "23-5.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.drawImage(imgs[73],
				(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
						- imgs[73].getHeight(), 20);
		g.drawImage(imgs[72],
				(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);
		// Every row is first drawn unselected; the row equal to selectedIndex is then overdrawn with
		// the selected animation. Rows are 32 pixels apart, matching the label offsets below.
		for (int level = 0; level < Drawable.menuLabels.length; level++) {
			sprites[5].setAnimation((byte) 1);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + (level * 32) + 15);
			if (selectedIndex == level) {
				sprites[5].setAnimation((byte) 0);
				sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
						/ 2, y + (level * 32) + 15);
			}
		}
		// Labels sit 3 pixels below each row's button and step by 32 pixels like the rows. The six
		// images are drawn whatever the length of menuLabels.
		g.drawImage(imgs[90], (SceneManager.screenWidth - imgs[90].getWidth())
				/ 2, y + 18, 20);
		g.drawImage(imgs[8], (SceneManager.screenWidth - imgs[8].getWidth())
				/ 2, y + 18 + 32, 20);
		g.drawImage(imgs[44], (SceneManager.screenWidth - imgs[44].getWidth())
				/ 2, y + 18 + 64, 20);
		g.drawImage(imgs[45], (SceneManager.screenWidth - imgs[45].getWidth())
				/ 2, y + 18 + 96, 20);
		g.drawImage(imgs[91], (SceneManager.screenWidth - imgs[91].getWidth())
				/ 2, y + 18 + 128, 20);
		g.drawImage(imgs[46], (SceneManager.screenWidth - imgs[46].getWidth())
				/ 2, y + 18 + 160, 20);
	}

	/**
	 * Full-screen yes/no prompt over the background image, with the two answers at the left and
	 * right bottom corners for the soft keys.
	 */
	public static void drawSoundPrompt(Graphics g) {
		g.setColor(0x00, 0x00, 0x00);
		g.fillRect(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
		// The black fill covers any part of the screen the background image does not reach.
		g.drawImage(background, 0, 0, 20);
		g.setColor(-1);
		g.drawString("是否开启游戏音乐", SceneManager.screenWidth / 2 - 63,
				SceneManager.screenHeight - 50, 20);
		g.drawString("是", 0, SceneManager.screenHeight - 18, 20);
		// screenWidth - 18 right-aligns a single 18-pixel glyph.
		g.drawString("否", SceneManager.screenWidth - 18,
				SceneManager.screenHeight - 18, 20);
	}

	/**
	 * 画加载界面
	 */
	public static void drawLoading(Graphics g) {
		g.setColor(0x00, 0x00, 0x00);
		g.fillRect(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
		g.setColor(0xff, 0x00, 0x00);
		// dotCounter 0, 1 and 2 give one, two and three dots; it is wrapped back to 0 below.
		String str = dotCounter == 0 ? "." : dotCounter == 1 ? ".." : "...";
		g.drawString("读取主界面资源" + str, 0, SceneManager.screenHeight - 22, 20);
		// sprites[11] advances one frame here but is not drawn by this method.
		sprites[11].nextFrame();
		dotCounter++;
		if (dotCounter > 2)
			dotCounter = 0;
	}

	/**
	 * Result panel: the title, a row of three rating stars from GameTimer.rating, two buttons, and
	 * the score and extra score.
	 */
	public static void drawSettings(Graphics g) {
		int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
		try {
			imgs[73] = Image
					.createImage(GameConfig.resPath + "23.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.drawImage(imgs[73],
				(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
						- imgs[73].getHeight(), 20);
		g.drawImage(imgs[72],
				(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);

		// x is the first star's position, 25 pixels inside the left edge of imgs[74].
		int x = (SceneManager.screenWidth - imgs[74].getWidth()) / 2 + 25;
		g.drawImage(imgs[74], (SceneManager.screenWidth - imgs[74].getWidth())
				/ 2, y + 20, 20);
		// Star i is filled (animation 1) when rating exceeds i. Rating 2, for example, fills stars
		// 0 and 1 and leaves star 2 empty.
		for (byte i = 0; i < 3; i++) {
			if (GameTimer.rating > i) {
				if (sprites[4] != null)
					sprites[4].setAnimation((byte) 1);
			} else {
				if (sprites[4] != null)
					sprites[4].setAnimation((byte) 0);
			}
			// Stars are spaced by a third of imgs[74]'s width.
			sprites[4].draw(g, x + i * (imgs[74].getWidth() / 3), y + 26);
		}
		// Row label images are right-aligned 10 pixels left of centre, beside the numbers drawn at
		// centre + 50.
		if (imgs[89] != null)
			g.drawImage(imgs[89], SceneManager.screenWidth / 2
					- imgs[89].getWidth() - 10, y + 70, 0);
		if (imgs[7] != null)
			g.drawImage(imgs[7], SceneManager.screenWidth / 2
					- imgs[7].getWidth() - 10, y + 95, 0);
		// focusedButton 0 highlights the upper button (animation 0) and dims the lower one; any
		// other value swaps them. The same two-button rule is used by the win screen, the
		// next-menu dialog and subScreen 6.
		if (focusedButton == 0) {
			sprites[5].setAnimation((byte) 0);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 30 * 3 + 35);
			sprites[5].setAnimation((byte) 1);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 30 * 4 + 40);
		} else {
			sprites[5].setAnimation((byte) 1);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 30 * 3 + 35);
			sprites[5].setAnimation((byte) 0);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 30 * 4 + 40);
		}
		// Button labels sit 3 pixels below each button sprite.
		g.drawImage(imgs[8], (SceneManager.screenWidth - imgs[8].getWidth()) / 2,
				y + 30 * 3 + 38, 20);
		g.drawImage(imgs[9], (SceneManager.screenWidth - imgs[9].getWidth()) / 2,
				y + 30 * 4 + 43, 20);
		// 画分数
		drawNumber(g, (byte) 2, GameScreen.score, SceneManager.screenWidth / 2 + 50,
				y + 72);
		// 画扩展分数
		drawNumber(g, (byte) 2, GameScreen.extraScore, SceneManager.screenWidth / 2 + 50, y + 97);
	}

	/**
	 * Full-screen exit confirmation with yes and no under the soft keys.
	 */
	private static void drawExitConfirm(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
		g.setColor(255, 255, 255);
		// Centring uses a fixed pixel width for the string instead of measuring it.
		g.drawString("确定退出游戏？", (SceneManager.screenWidth - 108) / 2,
				(SceneManager.screenHeight - 22) / 2, 20);
		g.drawString("是", 0, SceneManager.screenHeight - 22,
				20);
		g.drawString("否", SceneManager.screenWidth - 18, SceneManager.screenHeight - 22, 20);
	}

	/**
	 * Two-line confirmation on black, each line centred by a fixed width, with yes and no in the
	 * bottom corners.
	 */
	private static void drawVisitConfirm(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
		g.setColor(255, 255, 255);
		g.drawString("确定访问游戏频道,", (SceneManager.screenWidth - 144) / 2,
				(SceneManager.screenHeight - 22) / 2, 20);
		g.drawString("并退出游戏吗？", (SceneManager.screenWidth - 108) / 2,
				(SceneManager.screenHeight - 22) / 2 + 22, 20);
		g.drawString("是", 0, SceneManager.screenHeight - 22,
				20);
		g.drawString("否", SceneManager.screenWidth - 18,
				SceneManager.screenHeight - 22, 20);
	}

	/**
	 * Win panel drawn at the exact vertical centre (no +10 offset as in other panels), with a text
	 * title and the two-button layout.
	 */
	public static void drawWinScreen(Graphics g) {
		int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2;
		// 画框
		g.drawImage(imgs[72],
				(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);
		// 画标题
		g.setColor(0xff, 0x00, 0x00);
		// The title is centred using a fixed 126-pixel width.
		g.drawString("恭喜您已经通关！",
				(SceneManager.screenWidth - 126) / 2, y + 30, 0);

		if (focusedButton == 0) {
			sprites[5].setAnimation((byte) 0);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 65);
			sprites[5].setAnimation((byte) 1);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 100);
		} else {
			sprites[5].setAnimation((byte) 1);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 65);
			sprites[5].setAnimation((byte) 0);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 100);
		}

		g.drawImage(imgs[8], (SceneManager.screenWidth - imgs[8].getWidth()) / 2,
				y + 68, 20);
		g.drawImage(imgs[91], (SceneManager.screenWidth - imgs[91].getWidth()) / 2,
				y + 103, 20);
	}

	/**
	 * 画主界面
	 */
	public static void drawGameScreen(Graphics g) {
		// The background is drawn 10 pixels above the top edge.
		g.drawImage(background, 0, -10, 20);
		// 屏幕底部颜色
		g.setColor(0x00, 0x07, 0x1e);
		// A 20-pixel dark strip at the bottom sits behind the soft-key images.
		g.fillRect(0, SceneManager.screenHeight - 20, SceneManager.screenWidth, 20);
		g.setColor(255, 0, 0);
		switch (screenType) {
		case 0:
			// On the main screen, a 35 pixel band above the bottom strip holds the current menu
			// label selected by subScreen.
			g.setColor(0, 0x34, 0x63);
			// Band from 55 to 20 pixels above the bottom, behind the menu label drawn at
			// screenHeight - 50.
			g.fillRect(0, SceneManager.screenHeight - 55, SceneManager.screenWidth, 35);
			// 画游戏菜单
			switch (subScreen) {
			case -1:
				break;
			// subScreen 0..5 and 7 draw the imgs slot of the same index; 6 draws a text label
			// instead.
			case 0:
				if (imgs[0] != null)
					g.drawImage(imgs[0], SceneManager.screenWidth / 2 - 37,
							SceneManager.screenHeight - 50, 0);
				break;
			case 1:
				if (imgs[1] != null)
					g.drawImage(imgs[1], SceneManager.screenWidth / 2 - 37,
							SceneManager.screenHeight - 50, 0);
				break;
			case 2:
				if (imgs[2] != null)
					g.drawImage(imgs[2], SceneManager.screenWidth / 2 - 37,
							SceneManager.screenHeight - 50, 0);
				break;
			case 3:
				if (imgs[3] != null)
					g.drawImage(imgs[3], SceneManager.screenWidth / 2 - 37,
							SceneManager.screenHeight - 50, 0);
				break;
			case 4:
				if (imgs[4] != null)
					g.drawImage(imgs[4], SceneManager.screenWidth / 2 - 37,
							SceneManager.screenHeight - 50, 0);
				break;
			case 5:
				if (imgs[5] != null)
					g.drawImage(imgs[5], SceneManager.screenWidth / 2 - 37,
							SceneManager.screenHeight - 50, 0);
				break;
			case 6:
				g.setColor(255, 0, 0);
				g.drawString("UC游戏中心", SceneManager.screenWidth / 2 - 37,
						SceneManager.screenHeight - 50, 20);
				break;
			case 7:
				if (imgs[7] != null)
					g.drawImage(imgs[7], SceneManager.screenWidth / 2 - 37,
							SceneManager.screenHeight - 50, 0);
				break;
			}
			// Every loaded sprite is advanced one frame here, including ones drawn by other
			// screens; only ids 100 and 101 are drawn.
			for (int i = 0; i < sprites.length; ++i) {
				if (sprites[i] != null) {
					sprites[i].nextFrame();
					// Ids 100 and 101 sit left and right of the label, 25 pixels below its top.
					if (sprites[i].spriteId == 100) {
						sprites[i].draw(g, SceneManager.screenWidth / 2 - 36
								- 33 + 6, SceneManager.screenHeight - 50 + 25);
					}
					if (sprites[i].spriteId == 101)
						sprites[i].draw(g, SceneManager.screenWidth / 2 + 36 + 17,
								SceneManager.screenHeight - 50 + 25);
				}
			}
			break;
		// 菜单界面
		case 1:
			// Shared panel top for the case-1 sub-screens that use the imgs[72] frame.
			int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
			switch (subScreen) {
			case -1:
				break;
			// 选关界面
			case 0:
				// Grid art exists for stages 0..3; any other stage value draws nothing on this
				// sub-screen.
				switch (stage) {
				case -1:
					break;
				case 0:
				case 1:
				case 2:
				case 3:
					g.setColor(255, 255, 255);
					// With no cell selected the first hint line is shown, otherwise the second,
					// each centred at 18 pixels per character.
					if (selectedCell == -1)
						g.drawString(Drawable.HINTS[0],
								(SceneManager.screenWidth - Drawable.HINTS[0].length() * 18) / 2,
								SceneManager.screenHeight - 22, 20);
					else
						g.drawString(Drawable.HINTS[1],
								(SceneManager.screenWidth - Drawable.HINTS[1].length() * 18) / 2,
								SceneManager.screenHeight - 22, 20);
					g.drawImage(imgs[14], (SceneManager.screenWidth - imgs[14]
							.getWidth()) / 2, 38, 20);
					switch (stage) {
					case 0:
						g.drawImage(imgs[10], (SceneManager.screenWidth - imgs[10]
								.getWidth()) / 2, 0, 20);
						break;
					case 1:
						g.drawImage(imgs[11], (SceneManager.screenWidth - imgs[13]
								.getWidth()) / 2, 0, 20);
						break;
					case 2:
						g.drawImage(imgs[13], (SceneManager.screenWidth - imgs[13]
								.getWidth()) / 2, 0, 20);
						break;
					case 3:
						g.drawImage(imgs[12], (SceneManager.screenWidth - imgs[12]
								.getWidth()) / 2, 0, 20);
						break;
					}
					// blink counts frames. On the fifth frame the side arrows are drawn 5 pixels
					// further inward and the count restarts. Selecting a cell hides the arrows and
					// holds the count at 0.
					blink++;
					if (selectedCell == -1) {
						if (blink != 5) {
							g.drawImage(imgs[63], 15, SceneManager.screenHeight - 90, 20);
							g.drawImage(imgs[64], SceneManager.screenWidth - 20
									- imgs[64].getWidth(), SceneManager.screenHeight - 90, 20);
						} else {
							g.drawImage(imgs[63], 20, SceneManager.screenHeight - 90, 20);
							g.drawImage(imgs[64], SceneManager.screenWidth - 25
									- imgs[64].getWidth(), SceneManager.screenHeight - 90, 20);
							blink = 0;
						}
					} else
						blink = 0;
					drawFooter(g);
					// Ten cells in rows of four, 52 pixels apart horizontally and 60 vertically,
					// starting at (60, 60).
					for (byte i = 0; i < 10; i++) {
						// Cell 5 is column 1, row 1, so it sits at (112, 120).
						int levelX = 60 + 52 * (i % 4);
						int levelY = 60 + 60 * (i / 4);
						// The last row holds only cells 8 and 9, pushed one column right to (112,
						// 180) and (164, 180).
						if (i == 8 || i == 9)
							levelX += 52;
						// levelCounts[stage]-1 is the index of the current level. Lower indices
						// are finished and shown with their rating, the current one uses animation
						// 4, and higher ones are locked (animation 5).
						if (GameScreen.levelCounts[stage] - 1 > i) {
							// 已通过的关卡按评级显示
							if (GameTimer.levelRatings[stage * 10 + i + 1] == 3)
								sprites[2].setAnimation((byte) 3);
							else if (GameTimer.levelRatings[stage * 10 + i + 1] == 2)
								sprites[2].setAnimation((byte) 2);
							else if (GameTimer.levelRatings[stage * 10 + i + 1] == 1)
								sprites[2].setAnimation((byte) 1);
							else if (GameTimer.levelRatings[stage * 10 + i + 1] == 0)
								sprites[2].setAnimation((byte) 0);
							// Frame 3 of the shared cell sprite is replaced with the number image
							// imgs[52+i] (slots 52..61), so one sprite serves all ten cells.
							sprites[2].sheet.frames[3] = imgs[i + 52];
						} else if (GameScreen.levelCounts[stage] - 1 == i) {
							sprites[2].setAnimation((byte) 4);
							sprites[2].sheet.frames[3] = imgs[i + 52];
						} else {
							sprites[2].setAnimation((byte) 5);
							sprites[2].sheet.frames[3] = imgs[i + 52];
						}
						// Frame 5 uses imgs[52] for the last cell and imgs[61] for the others.
						if (i == 9)
							sprites[2].sheet.frames[5] = imgs[52];
						else
							sprites[2].sheet.frames[5] = imgs[61];
						// The cell sprite is drawn right after its frames are swapped, so the next
						// cell's swap cannot affect it.
						sprites[2].draw(g, levelX, levelY);
						// The selection frame is offset to surround the cell.
						if (i == selectedCell)
							g.drawImage(imgs[38], levelX - 6, levelY - 5, 20);
					}
					break;
				default:
					break;
				}
				break;
			case 1:
				// Achievement list. The title image is reloaded each frame, and a failed load
				// keeps the previous imgs[73].
				try {
					imgs[73] = Image
							.createImage(GameConfig.resPath + "23-2.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
				g.drawImage(
						imgs[73],
						(SceneManager.screenWidth - imgs[73].getWidth()) / 2,
						y - imgs[73].getHeight(), 20);
				g.drawImage(imgs[72], (SceneManager.screenWidth - imgs[72]
						.getWidth()) / 2, y, 20);
				int x = (SceneManager.screenWidth - imgs[72].getWidth()) / 2;
				// The frame is split into three item slots, each a third of its height.
				int height = imgs[72].getHeight() / 3;
				g.drawImage(imgs[15], x + imgs[72].getWidth() - 16, y + 7, 0);
				sprites[9].nextFrame();
				int j = 0;
				// Six category tabs 35 pixels apart. The tab matching stage is overdrawn with its
				// highlighted image and the animated marker, and only that category lists its
				// items.
				for (byte i = 0; i < 6; i++) {
					g.drawImage(imgs[82 + i], x + 15, y + 15 + (i * 35), 20);
					if (stage == i) {
						g.drawImage(imgs[76 + i], x + 15, y + 15 + (i * 35), 20);
						sprites[9].draw(g, x + 47, y + 18 + (i * 35));
						// j is the slot index (0..2) of the next item drawn.
						j = 0;
						// 每页显示三项
						for (int levelNum = 0; levelNum < 5
								&& (selectedRow > 2 || levelNum <= 2); levelNum++) {
							// Paging: while selectedRow is 0..2, items 0..2 fill slots 0..2. Once
							// it is 3 or 4, items 2..4 fill the slots. Row 3 therefore lands in
							// slot 1 and row 4 in slot 2.
							if (selectedRow <= 2 || levelNum >= 2) {
								// Items below GameTimer.completedCount(i) are drawn as done: a
								// per-item icon loaded into frame 2 with animation 0. Other items
								// load into frame 3 with animation 1.
								if (levelNum <= GameTimer.completedCount(i) - 1) {
									try {
										switch (stage) {
										case 0:
											sprites[8].sheet.frames[2] = Image
													.createImage(GameConfig.resPath
															+ Drawable.DONE_ICONS_0[levelNum]);
											break;
										case 1:
											sprites[8].sheet.frames[2] = Image
													.createImage(GameConfig.resPath
															+ Drawable.DONE_ICONS_1[levelNum]);
											break;
										case 2:
											sprites[8].sheet.frames[2] = Image
													.createImage(GameConfig.resPath
															+ Drawable.DONE_ICONS_2[levelNum]);
											break;
										case 3:
											sprites[8].sheet.frames[2] = Image
													.createImage(GameConfig.resPath
															+ Drawable.DONE_ICONS_3[levelNum]);
											break;
										case 4:
											sprites[8].sheet.frames[2] = Image
													.createImage(GameConfig.resPath
															+ Drawable.DONE_ICONS_4[levelNum]);
											break;
										case 5:
											sprites[8].sheet.frames[2] = Image
													.createImage(GameConfig.resPath
															+ Drawable.DONE_ICONS_5[levelNum]);
											break;
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									// Icons are loaded from resources on every frame. A failed
									// load leaves the frame with its previous image.
									sprites[8].setAnimation((byte) 0);
									sprites[8].draw(g, SceneManager.screenWidth / 2
											- 30, y + 10 + (j * height));
								} else {
									try {
										switch (stage) {
										case 0:
											sprites[8].sheet.frames[3] = Image
													.createImage(GameConfig.resPath
															+ Drawable.LOCKED_ICONS_0[levelNum]);
											break;
										case 1:
											sprites[8].sheet.frames[3] = Image
													.createImage(GameConfig.resPath
															+ Drawable.LOCKED_ICONS_1[levelNum]);
											break;
										case 2:
											sprites[8].sheet.frames[3] = Image
													.createImage(GameConfig.resPath
															+ Drawable.LOCKED_ICONS_2[levelNum]);
											break;
										case 3:
											sprites[8].sheet.frames[3] = Image
													.createImage(GameConfig.resPath
															+ Drawable.LOCKED_ICONS_3[levelNum]);
											break;
										case 4:
											sprites[8].sheet.frames[3] = Image
													.createImage(GameConfig.resPath
															+ Drawable.LOCKED_ICONS_4[levelNum]);
											break;
										case 5:
											sprites[8].sheet.frames[3] = Image
													.createImage(GameConfig.resPath
															+ Drawable.LOCKED_ICONS_5[levelNum]);
											break;
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
									sprites[8].setAnimation((byte) 1);
									sprites[8].draw(g, SceneManager.screenWidth / 2
											- 30, y + 10 + (j * height));
								}
								// Each category has its own goal and reward image layout. Category
								// 2 has no second image, so its goal number moves right to centre
								// + 60.
								try {
									switch (stage) {
									case 0:
										g.drawImage(imgs[17],
												SceneManager.screenWidth / 2 - 25, y + 35
														+ (j * height), 0);
										g.drawImage(imgs[18],
												SceneManager.screenWidth / 2 + 30, y + 35
														+ (j * height), 0);
										drawNumber(g, (byte) 2,
												Drawable.GOALS_0[levelNum],
												SceneManager.screenWidth / 2 + 21, y + 35
														+ 1 + (j * height));
										drawNumber(g, (byte) 2,
												Drawable.REWARDS[levelNum],
												SceneManager.screenWidth / 2 + 52,
												y + 56 + (j * height));
										break;
									case 1:
										g.drawImage(imgs[19],
												SceneManager.screenWidth / 2 - 25, y + 35
														+ (j * height), 0);
										g.drawImage(imgs[20],
												SceneManager.screenWidth / 2 + 30, y + 35
														+ (j * height), 0);
										drawNumber(g, (byte) 2,
												Drawable.GOALS_1[levelNum],
												SceneManager.screenWidth / 2 + 21, y + 35
														+ 1 + (j * height));
										drawNumber(g, (byte) 2,
												Drawable.REWARDS[levelNum],
												SceneManager.screenWidth / 2 + 52,
												y + 56 + (j * height));
										break;
									case 2:
										g.drawImage(imgs[21],
												SceneManager.screenWidth / 2 - 25, y + 35
														+ (j * height), 0);
										drawNumber(g, (byte) 2,
												Drawable.GOALS_2[levelNum],
												SceneManager.screenWidth / 2 + 60, y + 35
														+ 1 + (j * height));
										drawNumber(g, (byte) 2,
												Drawable.REWARDS[levelNum],
												SceneManager.screenWidth / 2 + 52, y + 35
														+ 21 + (j * height));
										break;
									case 3:
										g.drawImage(imgs[22],
												SceneManager.screenWidth / 2 - 25, y + 35
														+ (j * height), 0);
										g.drawImage(imgs[23],
												SceneManager.screenWidth / 2 + 30, y + 35
														+ (j * height), 0);
										drawNumber(g, (byte) 2,
												Drawable.GOALS_3[levelNum],
												SceneManager.screenWidth / 2 + 21, y + 35
														+ 1 + (j * height));
										drawNumber(g, (byte) 2,
												Drawable.REWARDS[levelNum],
												SceneManager.screenWidth / 2 + 52, y + 35
														+ 21 + (j * height));
										break;
									case 4:
										g.drawImage(imgs[22],
												SceneManager.screenWidth / 2 - 25, y + 35
														+ (j * height), 0);
										g.drawImage(imgs[24],
												SceneManager.screenWidth / 2 + 30, y + 35
														+ (j * height), 0);
										drawNumber(g, (byte) 2,
												Drawable.GOALS_4[levelNum],
												SceneManager.screenWidth / 2 + 21, y + 35
														+ 1 + (j * height));
										drawNumber(g, (byte) 2,
												Drawable.REWARDS[levelNum],
												SceneManager.screenWidth / 2 + 52, y + 35
														+ 21 + (j * height));
										break;
									case 5:
										g.drawImage(imgs[22],
												SceneManager.screenWidth / 2 - 25, y + 35
														+ (j * height), 0);
										g.drawImage(imgs[25],
												SceneManager.screenWidth / 2 + 30 + 15,
												y + 35 + (j * height), 0);
										drawNumber(g, (byte) 2,
												Drawable.GOALS_5[levelNum],
												SceneManager.screenWidth / 2 + 28, y + 35
														+ 1 + (j * height));
										drawNumber(g, (byte) 2,
												Drawable.REWARDS[levelNum],
												SceneManager.screenWidth / 2 + 52, y + 35
														+ 21 + (j * height));
										break;
									default:
										break;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// The slot wraps after three, matching the three slots per page.
								if (++j == 3)
									j = 0;
								// The side marker is placed by selectedRow at 44-pixel steps and
								// is redrawn once per listed item.
								if (selectedRow != -1)
									g.drawImage(imgs[16],
											imgs[72].getWidth() + x - 18, y + 5
													+ (selectedRow * 44), 0);
							}
						}
					}
				}
				// Pointer rows use a y 15 pixels lower than the panel top.
				y += 15;
				blink++;
				// The pointer follows the same paging as the list: rows 0..2 map to slots 0..2,
				// row 3 to slot 1 and row 4 to slot 2. On one frame in four it is drawn 2 pixels
				// up and left.
				switch (selectedRow) {
				case 0:
					if (blink == 3)
						g.drawImage(imgs[67], SceneManager.screenWidth - 100, y + 30,
								20);
					else
						g.drawImage(imgs[67], SceneManager.screenWidth - 100 + 2, y
								+ 32, 20);
					break;
				case 1:
					if (blink == 3)
						g.drawImage(imgs[67], SceneManager.screenWidth - 100,
								y + 30 + (selectedRow * height), 20);
					else
						g.drawImage(imgs[67], SceneManager.screenWidth - 100 + 2, y
								+ 32 + (selectedRow * height), 20);
					break;
				case 2:
					if (blink == 3)
						g.drawImage(imgs[67], SceneManager.screenWidth - 100,
								y + 30 + (selectedRow * height), 20);
					else
						g.drawImage(imgs[67], SceneManager.screenWidth - 100 + 2, y
								+ 32 + (selectedRow * height), 20);
					break;
				case 3:
					if (blink == 3)
						g.drawImage(imgs[67], SceneManager.screenWidth - 100, y + 30
								+ height, 20);
					else
						g.drawImage(imgs[67], SceneManager.screenWidth - 100 + 2, y
								+ 32 + height, 20);
					break;
				case 4:
					if (blink == 3)
						g.drawImage(imgs[67], SceneManager.screenWidth - 100, y + 30
								+ (height * 2), 20);
					else
						g.drawImage(imgs[67], SceneManager.screenWidth - 100 + 2, y
								+ 32 + (height * 2), 20);
					break;
				}
				// blink reaches 4 and restarts at 0, giving the four-frame cycle above.
				if (blink > 3)
					blink = 0;
				drawFooter(g);
				break;

			// The remaining sub-screens are confirm dialogs and text panels; the panels add the
			// soft-key footer.
			case 2:
				drawDeleteConfirm(g);
				break;
			case 3:
				drawHelp(g);
				drawFooter(g);
				break;
			case 4:
				drawStartMenu(g);
				drawFooter(g);
				break;
			case 5:
				drawCredits(g);
				drawFooter(g);
				break;
			case 6:
				drawVisitConfirm(g);
				break;
			case 7:
				drawExitConfirm(g);
				break;
			}
			break;
		}
	}

	/**
	 * 画开发商信息
	 */
	private static void drawCredits(Graphics g) {
		int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
		try {
			imgs[73] = Image
					.createImage(GameConfig.resPath + "23-6.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.drawImage(imgs[73],
				(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
						- imgs[73].getHeight(), 20);
		g.drawImage(imgs[72],
				(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);
		g.setColor(255, 255, 255);
		// Text lines use fixed y values rather than the panel's y, so they do not move with the
		// frame.
		g.drawString("游戏开发商:", SceneManager.screenWidth / 2 - 75, 50, 0);
		g.drawString("示例互动娱乐", SceneManager.screenWidth / 2 - 75, 72, 0);
		g.drawString("软件工作室", SceneManager.screenWidth / 2 - 75, 94, 0);
		g.drawString("客服电话:", SceneManager.screenWidth / 2 - 75, 116, 0);
		g.drawString("000-00000000", SceneManager.screenWidth / 2 - 75, 138, 0);
		g.drawString("客服邮箱:", SceneManager.screenWidth / 2 - 75, 160, 0);
		g.drawString("support@game.example", SceneManager.screenWidth / 2 - 75, 182, 0);
	}

	/**
	 * Delete confirmation on black: a question centred on screen, a red warning one line below it,
	 * and yes and no in the soft-key corners.
	 */
	private static void drawDeleteConfirm(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
		g.setColor(255, 0, 0);
		// The warning is red and placed 22 pixels below the question drawn next.
		g.drawString("请谨慎操作！",
				(SceneManager.screenWidth - 90) / 2,
				(SceneManager.screenHeight - 22) / 2 + 22, 20);
		g.setColor(255, 255, 255);
		g.drawString("确定删除存档？",
				(SceneManager.screenWidth - 108) / 2,
				(SceneManager.screenHeight - 22) / 2, 20);
		g.drawString("是", 0, SceneManager.screenHeight - 22, 20);
		g.drawString("否", SceneManager.screenWidth - 18,
				SceneManager.screenHeight - 22, 20);
	}

	/**
	 * Help panel with five text pages chosen by helpPage, a page indicator, and blinking left and
	 * right arrows.
	 */
	private static void drawHelp(Graphics g) {
		int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
		try {
			imgs[73] = Image
					.createImage(GameConfig.resPath + "23-4.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		g.drawImage(imgs[73],
				(SceneManager.screenWidth - imgs[73].getWidth()) / 2, y
						- imgs[73].getHeight(), 20);
		g.drawImage(imgs[72],
				(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);
		y += 20;
		// The text column is centred for a width of 144 pixels, which is eight 18-pixel glyphs.
		int x = (SceneManager.screenWidth - 144) / 2;
		g.setColor(255, 255, 255);
		switch (helpPage) {
		case 0:
			g.drawString("选关界面:", x, y, 0);
			g.drawString("左右切换四大关卡", x, y + 22, 0);
			g.drawString("按确认进入小关卡", x, y + 22 * 2, 0);
			g.drawString("选择.", x, y + 22 * 3, 0);
			g.drawString("成就界面：", x, y + 22 * 4, 0);
			g.drawString("左右切换右边选项", x, y + 22 * 5, 0);
			g.drawString("上下切换左边选项", x, y + 22 * 6, 0);
			break;
		case 1:
			g.drawString("按键说明：", x, y, 0);
			g.drawString("方向键与数字键2,", x, y + 22, 0);
			g.drawString("4,6,8对应上下", x, y + 22 * 2, 0);
			g.drawString("左右.", x, y + 22 * 3, 0);
			g.drawString("左软键-返回,菜单", x, y + 22 * 4, 0);
			g.drawString("玩法说明：", x, y + 22 * 5, 0);
			g.drawString("通过控制方向操作", x, y + 22 * 6, 0);
			break;
		case 2:
			g.drawString("主角上下左右去撞", x, y, 0);
			g.drawString("击罗盘,然后可以", x, y + 22, 0);
			g.drawString("镶嵌对应颜色的插", x, y + 22 * 2, 0);
			g.drawString("槽,当所有插槽被", x, y + 22 * 3, 0);
			g.drawString("镶嵌,进入大门即", x, y + 22 * 4, 0);
			g.drawString("过关.收集星星可", x, y + 22 * 5, 0);
			g.drawString("获相应积分、成就.", x, y + 22 * 6, 0);
			break;
		case 3:
			g.drawString("道具说明：", x, y, 0);
			g.drawString("头盔-带上头盔可", x, y + 22, 0);
			g.drawString("把对应的冰墙撞破", x, y + 22 * 2, 0);
			g.drawString("蜘蛛网-当主角碰", x, y + 22 * 3, 0);
			g.drawString("到蜘蛛网会被反弹", x, y + 22 * 4, 0);
			g.drawString("楼梯-爬到楼梯上", x, y + 22 * 5, 0);
			g.drawString("会随着楼梯动", x, y + 22 * 6, 0);
			break;
		case 4:
			g.drawString("门-当所有插槽被", x, y, 0);
			g.drawString("镶嵌,门就会打开", x, y + 22, 0);
			g.drawString("主角进入门,即过", x, y + 22 * 2, 0);
			g.drawString("关.", x, y + 22 * 3, 0);
			break;
		}
		// Indicator and arrows are placed 50 pixels above the bottom of the frame, measured from
		// the shifted y.
		y = y - 50;
		g.setColor(255, 255, 0);
		g.drawString((helpPage + 1) + "/5页",
				(SceneManager.screenWidth - (2 * 18)) / 2,
				y + imgs[72].getHeight(), 0);
		// The shared blink counter pulls the arrows 5 pixels inward on the fifth frame and then
		// restarts.
		blink++;
		if (blink == 5) {
			g.drawImage(imgs[63], 80, y + imgs[72].getHeight(), 20);
			g.drawImage(imgs[64],
					SceneManager.screenWidth - 80 - imgs[64].getWidth(),
					y + imgs[72].getHeight(), 20);
			blink = 0;
		} else {
			g.drawImage(imgs[63], 75, y + imgs[72].getHeight(), 20);
			g.drawImage(imgs[64], SceneManager.screenWidth - 75 - imgs[64].getWidth(),
					y + imgs[72].getHeight(), 20);
		}
		if (blink > 5)
			blink = 0;
	}

	/**
	 * Draws the soft-key image at the bottom-left when it is loaded.
	 */
	private static void drawFooter(Graphics g) {
		if (imgs[42] != null)
			g.drawImage(imgs[42], 0, SceneManager.screenHeight - imgs[42].getHeight(),
					20);
	}

	/**
	 * Draws num as digit images with one 8-pixel step per digit. type selects the style; only
	 * types 0, 2 and 7 draw digits.
	 */
	private static void drawNumber(Graphics g, byte type, int num, int x, int y) {
		// ImageUtil supplies the digit count and each digit by 1-based position.
		int length = ImageUtil.digitCount(num);
		for (byte i = 0; i < length; i++) {
			int n = ImageUtil.digitAt(num, i + 1);
			int tempY = y;
			// Each later digit position is placed 8 pixels further left of x, so x is where the
			// first digit position goes.
			int tempX = x - (i << 3);
			byte tempN = (byte) n;
			// Types 0, 2 and 7 map digits 0..9 to imgs[28..37]. Types 1, 4, 5, 6 and 9 only set a
			// colour and draw nothing. Other types do nothing.
			switch (type) {
			case 0:
				switch (tempN) {
				case 0:
					g.drawImage(imgs[28], tempX, tempY, 20);
					break;
				case 1:
					g.drawImage(imgs[29], tempX, tempY, 20);
					break;
				case 2:
					g.drawImage(imgs[30], tempX, tempY, 20);
					break;
				case 3:
					g.drawImage(imgs[31], tempX, tempY, 20);
					break;
				case 4:
					g.drawImage(imgs[32], tempX, tempY, 20);
					break;
				case 5:
					g.drawImage(imgs[33], tempX, tempY, 20);
					break;
				case 6:
					g.drawImage(imgs[34], tempX, tempY, 20);
					break;
				case 7:
					g.drawImage(imgs[35], tempX, tempY, 20);
					break;
				case 8:
					g.drawImage(imgs[36], tempX, tempY, 20);
					break;
				case 9:
					g.drawImage(imgs[37], tempX, tempY, 20);
					break;
				}
				break;

			case 6:
				g.setColor(0xff, 0xff, 0xff);
				break;
			case 1:
				g.setColor(0x00, 0x00, 0xff);
				break;
			case 2:
				switch (tempN) {
				case 0:
					g.drawImage(imgs[28], tempX, tempY, 20);
					break;
				case 1:
					g.drawImage(imgs[29], tempX, tempY, 20);
					break;
				case 2:
					g.drawImage(imgs[30], tempX, tempY, 20);
					break;
				case 3:
					g.drawImage(imgs[31], tempX, tempY, 20);
					break;
				case 4:
					g.drawImage(imgs[32], tempX, tempY, 20);
					break;
				case 5:
					g.drawImage(imgs[33], tempX, tempY, 20);
					break;
				case 6:
					g.drawImage(imgs[34], tempX, tempY, 20);
					break;
				case 7:
					g.drawImage(imgs[35], tempX, tempY, 20);
					break;
				case 8:
					g.drawImage(imgs[36], tempX, tempY, 20);
					break;
				case 9:
					g.drawImage(imgs[37], tempX, tempY, 20);
					break;
				}
				break;
			case 4:
				g.setColor(0xff, 0xff, 50);
				break;
			case 5:
				g.setColor(0xff, 0xff, 100);
				break;
			case 7:
				switch (tempN) {
				case 0:
					g.drawImage(imgs[28], tempX, tempY, 20);
					break;
				case 1:
					g.drawImage(imgs[29], tempX, tempY, 20);
					break;
				case 2:
					g.drawImage(imgs[30], tempX, tempY, 20);
					break;
				case 3:
					g.drawImage(imgs[31], tempX, tempY, 20);
					break;
				case 4:
					g.drawImage(imgs[32], tempX, tempY, 20);
					break;
				case 5:
					g.drawImage(imgs[33], tempX, tempY, 20);
					break;
				case 6:
					g.drawImage(imgs[34], tempX, tempY, 20);
					break;
				case 7:
					g.drawImage(imgs[35], tempX, tempY, 20);
					break;
				case 8:
					g.drawImage(imgs[36], tempX, tempY, 20);
					break;
				case 9:
					g.drawImage(imgs[37], tempX, tempY, 20);
					break;
				}
				break;
			case 9:
				g.setColor(0xff, 0xff, 150);
				break;
			}
		}
	}

	/**
	 * Two-button dialog body shared by the main-menu dialogs: frame, buttons at y+85 and y+120
	 * highlighted by focusedButton, and labels imgs[65] and imgs[66] three pixels below each.
	 */
	private static void drawNextMenu(Graphics g) {
		int y = (SceneManager.screenHeight - imgs[72].getHeight()) / 2 + 10;
		g.drawImage(imgs[72],
				(SceneManager.screenWidth - imgs[72].getWidth()) / 2, y, 20);
		if (focusedButton == 0) {
			sprites[5].setAnimation((byte) 0);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 85);
			sprites[5].setAnimation((byte) 1);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 120);
		} else {
			sprites[5].setAnimation((byte) 1);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 85);
			sprites[5].setAnimation((byte) 0);
			sprites[5].draw(g, (SceneManager.screenWidth - sprites[5].width)
					/ 2, y + 120);
		}
		g.drawImage(imgs[65], (SceneManager.screenWidth - imgs[65].getWidth()) / 2,
				y + 88, 20);
		g.drawImage(imgs[66], (SceneManager.screenWidth - imgs[66].getWidth()) / 2,
				y + 123, 20);
	}
}
