/*
 * Keeps the latest key event in one shared slot and answers game-loop queries about it. press and
 * release write that slot from platform key callbacks. Key codes are converted with
 * KeyCodes.toKeyCode, and touches are first mapped to codes by toKey. The static queries read the
 * slot and can clear it to consume the input. getInstance must run before any static query,
 * because it creates the slots. Writers lock the instance, while readers do not lock.
 */
package unnamed;

public final class InputHandler implements Drawable {

	private static InputHandler instance = null;

	/**
	 * Four slots are created, but only slots[0] is read or written here. Its state is 0 for none,
	 * 1 for held and 2 for released.
	 */
	private static KeySlot[] slots;

	public static InputHandler getInstance() {

		if (instance == null) {

			instance = new InputHandler();

			int count;
			slots = new KeySlot[count = 4];

			while (--count >= 0) {

				slots[count] = new KeySlot();
			}
		}

		return instance;
	}

	/**
	 * Each press overwrites slot 0, so a newer key replaces an older one that is still held.
	 */
	public final void press(final int pKeyCode) {

		// -100 is the value toKey returns when a touch hits no button, so a miss leaves the
		// slot untouched.
		if (pKeyCode == -100) {

			return;
		}

		KeySlot slot;

		synchronized (this) {

			(slot = slots[0]).key = KeyCodes.toKeyCode(pKeyCode);
			slot.state = 1;// 1正在按住
		}
	}

	/**
	 * After a release, currentKey returns 0, so every held-key query is false, while keyReleased
	 * can still match the released key.
	 */
	public final void release(final int pKeyCode) {

		KeySlot slot;

		synchronized (this) {

			(slot = slots[0]).key = KeyCodes.toKeyCode(pKeyCode);
			slot.state = 2;// 被按住的键被释放了
		}
	}

	/**
	 * Only the state is reset and the key code stays in place. That is enough to make both
	 * currentKey and keyReleased report nothing.
	 */
	public static void clearKeys() {

		slots[0].state = 0;
	}

	/**
	 * Each direction and confirm query accepts either of two codes. Passing true consumes the
	 * match, so the next frame will not see the same press again.
	 */
	public static boolean downPressed(final boolean pIsConsumed) {

		if (currentKey() != 21 && currentKey() != 8) {

			return false;
		}

		if (pIsConsumed) {

			clearKeys();
		}

		return true;
	}

	public static boolean upPressed(final boolean pIsConsumed) {

		if (currentKey() != 20 && currentKey() != 2) {

			return false;
		}

		if (pIsConsumed) {

			clearKeys();
		}

		return true;
	}

	public static boolean leftPressed(final boolean pIsConsumed) {

		if (currentKey() != 22 && currentKey() != 4) {

			return false;
		}

		if (pIsConsumed) {

			clearKeys();
		}

		return true;
	}

	public static boolean rightPressed(final boolean pIsConsumed) {

		if (currentKey() != 23 && currentKey() != 6) {

			return false;
		}

		if (pIsConsumed) {

			clearKeys();
		}

		return true;
	}

	public static boolean confirmPressed(final boolean pIsConsumed) {

		if (currentKey() != 24 && currentKey() != 5) {

			return false;
		}

		if (pIsConsumed) {

			clearKeys();
		}

		return true;
	}

	/**
	 * Unlike the queries above, this one never clears the slot, so a held key keeps matching on
	 * every call.
	 */
	public static boolean selectPressed() {

		if (currentKey() != 25) {

			return false;
		}

		return true;
	}

	public static boolean backPressed() {

		if (currentKey() != 26) {

			return false;
		}

		return true;
	}

	public static boolean keyPressed(
			final int pKeyCode,
			final boolean pIsConsumed) {

		if (currentKey() == pKeyCode) {

			if (pIsConsumed) {

				clearKeys();
			}

			return true;
		}

		return false;
	}

	public static boolean keyReleased(
			final int pKeyCode,
			final boolean pIsConsumed) {

		// When no release is pending, the left side is 0, so keyReleased(0, ...) returns true and,
		// with pIsConsumed, clears the slot.
		if ((slots[0].state == 2 ? slots[0].key : 0) == pKeyCode) {

			if (pIsConsumed) {

				clearKeys();
			}

			return true;
		}

		return false;
	}

	/**
	 * Returns the key only while it is held; released or cleared slots give 0.
	 */
	private static int currentKey() {

		if (slots[0].state == 1) {

			return slots[0].key;
		}

		return 0;
	}

	/**
	 * Turns a touch into a button code for press, using hit boxes that depend on the current
	 * scene and screen. It returns -100 when nothing is hit.
	 */
	public static int toKey(final int pX, final int pY) {

		int buttonID = -100;

		switch (GameScreen.appState) {

			case 0:
				// All bounds are strict. With a 40-pixel box, a touch at pX 0 or pX 40 misses, so
				// only pX 1 to 39 counts.
				if (pX > 0 && pX < 40 && pY > SceneManager.screenHeight - 40
						&& pY < SceneManager.screenHeight) {

					buttonID = 6;
				}
				else if (pX > SceneManager.screenWidth - 40
						&& pX < SceneManager.screenWidth
						&& pY > SceneManager.screenHeight - 40
						&& pY < SceneManager.screenHeight) {

					buttonID = 7;
				}
				break;

			case 1:
				// While paused, only the bottom-left box is live, and only for screen types 0 and
				// 1. Every other touch stays -100.
				if (ScreenRenderer.paused) {

					switch (ScreenRenderer.screenType) {

						case 0:

						case 1:
							if (pX > 0 && pX < 36
									&& pY > SceneManager.screenHeight - 44
									&& pY < SceneManager.screenHeight) {

								buttonID = 25;
							}
							break;

						default:
							break;
					}

					break;
				}

				// When not paused, the bottom-left box (36 by 44) gives 25 and the bottom-right
				// box gives 26.
				if (pX > 0 && pX < 36
						&& pY > SceneManager.screenHeight - 44
						&& pY < SceneManager.screenHeight) {

					buttonID = 25;
				}
				else if (pX > SceneManager.screenWidth - 36
						&& pX < SceneManager.screenWidth
						&& pY > SceneManager.screenHeight - 44
						&& pY < SceneManager.screenHeight) {

					buttonID = 26;
				}
				break;

			case 3:
				if (ScreenRenderer.screenType == 0
						&& ScreenRenderer.subScreen == 0) {

					// The three boxes cover x 321 to 477 at fixed coordinates. Any other touch, a
					// miss included, gives 104, so this screen never returns -100.
					if (pX > 320 && pX < 478 && pY > 180 && pY < 241) {

						buttonID = 121;
					}
					else if (pX > 320 && pX < 478 && pY > 250 && pY < 311) {

						buttonID = 102;
					}
					else if (pX > 320 && pX < 478 && pY > 320 && pY < 381) {

						buttonID = 103;
					}
					else {

						buttonID = 104;
					}
				}
				else if (ScreenRenderer.screenType == 0
						&& ScreenRenderer.subScreen == 1) {

					// The lower bound works out to minus screenHeight. With a height of 360, any
					// pY from -359 to 359 in the left 36-pixel column counts.
					if (pX > 0 && pX < 36
							&& pY > SceneManager.screenHeight - SceneManager.screenHeight
									* 2
							&& pY < SceneManager.screenHeight) {

						buttonID = 25;
					}
				}
				else if (ScreenRenderer.screenType == -1) {

					if (pX > 0 && pX < 36
							&& pY > SceneManager.screenHeight - 22
							&& pY < SceneManager.screenHeight) {

						buttonID = 25;
					}
					else if (pX > SceneManager.screenWidth - 36
							&& pX < SceneManager.screenWidth
							&& pY > SceneManager.screenHeight - 22
							&& pY < SceneManager.screenHeight) {

						buttonID = 26;
					}
					else if (Math.abs(pY - GameScreen.origin.y) > Math
							.abs(pX - GameScreen.origin.x)
							&& pY < GameScreen.origin.y) {

						buttonID = 1;
					}
					else if (Math.abs(pY - GameScreen.origin.y) > Math
							.abs(pX - GameScreen.origin.x)
							&& pY > GameScreen.origin.y) {

						buttonID = 2;
					}
					else if (Math.abs(pX - GameScreen.origin.x) > Math
							.abs(pY - GameScreen.origin.y)
							&& pX < GameScreen.origin.x) {

						buttonID = 3;
					}
					else if (Math.abs(pX - GameScreen.origin.x) > Math
							.abs(pY - GameScreen.origin.y)
							&& pX > GameScreen.origin.x) {

						buttonID = 4;
					}
				}
				else if (ScreenRenderer.screenType == 0
						&& (ScreenRenderer.subScreen == 3 || ScreenRenderer.subScreen == 2)) {

					if (pX > 0 && pX < 36
							&& pY > SceneManager.screenHeight - SceneManager.screenHeight
									* 2
							&& pY < SceneManager.screenHeight) {

						buttonID = 25;
					}
				}
				break;

			case 5:
				// The two boxes cover y 201 to 260 and y 301 to 360, so touches in the gap between
				// them miss.
				if (pX > 320 && pX < 478 && pY > 200 && pY < 261) {

					buttonID = 6;
				}
				else if (pX > 320 && pX < 478 && pY > 300 && pY < 361) {

					buttonID = 7;
				}
				break;

			case 6:
				// Here the boxes cover y 281 to 340 and y 341 to 400, so they meet with no gap.
				if (pX > 320 && pX < 478 && pY > 280 && pY < 341) {

					buttonID = 6;
				}
				else if (pX > 320 && pX < 478 && pY > 340 && pY < 401) {

					buttonID = 7;
				}
				break;

			default:
				break;
		}

		return buttonID;
	}
}
