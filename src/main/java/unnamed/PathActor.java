/*
 * Runs one map object whose behaviour is picked by its flags value, first in the constructor and
 * then on every update call. Flags 11 to 14 each add to a Player2.slotCounts entry at creation,
 * which countsComplete compares with Player2.inlaidCounts. Flags 4 to 6 and 30 to 32 act when
 * their animation reaches its last frame, turning off or removing themselves from
 * GameScreen.gameWorld. Flags 15 and 17 to 20 walk a list of direction steps and can catch
 * Game.player. Movement accumulates in exactX and exactY, is copied into posX and posY, and is
 * rounded onto a 32-pixel tile grid.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PathActor extends AnimatedSprite implements GameObject {

	public int objectId;

	public byte animFrame;

	public byte facing;

	public byte startDirection;

	public byte direction;

	/**
	 * Pixels added to exactX or exactY on each update while moving.
	 */
	public float speed = 5.0f;

	public byte objectState = 0;

	public boolean moving;

	/**
	 * Each entry is a step direction: walking forward, 0 adds speed to y, 1 subtracts it, 2
	 * subtracts it from x and 3 adds it; walking backward inverts each.
	 */
	public byte[] path;

	public byte[] pathTurns;

	public short pathIndex;

	public byte pathMode;

	/**
	 * Used only by pathMode 2: 0 while walking the path forward, 1 while walking it back.
	 */
	public byte pathReverse;

	public PathActor(int objectId, short flags, int startX, int startY,
			byte initialDirection, String spriteName, String[] frameNames) {
		this.visible = true;
		load(spriteName, frameNames);
		this.direction = initialDirection;
		this.facing = 0;
		// startDirection has not been assigned at this point, so this selects animation 0.
		setAnimation(this.startDirection);
		this.objectId = objectId;
		// posX and posY hold the integer pixel position; exactX and exactY hold the same
		// position as floats for fractional steps.
		this.posX = startX;
		this.posY = startY;
		this.exactX = startX;
		this.exactY = startY;
		this.flags = flags;
		this.moving = false;
		this.pathIndex = 0;

		// Flags 30 to 32 start solid in state 1, and 31 also starts active on animation 0 so
		// update advances its frames every tick.
		switch (this.flags) {
		case 11:
			Player2.slotCounts[0]++;
			break;
		case 12:
			Player2.slotCounts[1]++;
			break;
		case 13:
			Player2.slotCounts[2]++;
			break;
		case 14:
			Player2.slotCounts[3]++;
			break;
		case 30:
			this.objectState = 1;
			this.solid = true;
			break;
		case 31:
			this.objectState = 1;
			this.solid = true;
			this.active = true;
			setAnimation((byte) 0);
			break;
		case 32:
			this.objectState = 1;
			this.solid = true;
			break;
		}
	}

	public final void paint(Graphics g) {
		int offsetY = 0;
		if (this == Game.player) {
			// The player is drawn 2 pixels lower than other actors; every actor is shifted 6
			// pixels left and moved by the camera offset.
			offsetY = 2;
		}
		draw(g, this.posX - Game.cameraX - 6, (this.posY - Game.cameraY) + offsetY);
	}

	public final boolean
	 hitTest(int x, int y, int width, int height) {
		// With no sheet any rectangle counts as a hit. Otherwise the box starts at the smaller of
		// the position and the position plus the hitBox offset, using the larger of the object
		// size and hitBox size: posX 100 with srcX -8 starts at 92, while srcX 8 keeps 100.
		if (this.sheet == null) {
			return true;
		}
		if (ImageUtil.rectsOverlap(
				this.posX > this.posX + this.sheet.shapes[this.imageIndex].hitBox.srcX ? this.posX + this.sheet.shapes[this.imageIndex].hitBox.srcX
						: this.posX,
				this.posY > this.posY + this.sheet.shapes[this.imageIndex].hitBox.srcY ? this.posY + this.sheet.shapes[this.imageIndex].hitBox.srcY
						: this.posY,
				this.width < this.sheet.shapes[this.imageIndex].hitBox.srcWidth ? this.sheet.shapes[this.imageIndex].hitBox.srcWidth
						: this.width,
				this.height < this.sheet.shapes[this.imageIndex].hitBox.srcHeight ? this.sheet.shapes[this.imageIndex].hitBox.srcHeight
						: this.height, x, y, width, height)) {
			return true;
		}
		return false;
	}

	// the move code is the animation: idle 0-3, moving 4-7, turns 8-11, caught 13
	public final void setMoveCode(byte code) {
		setAnimation(code);
	}

	public final void setDirection(byte direction) {
		// A direction equal to startDirection leaves the current direction unchanged.
		if (this.startDirection != direction) {
			this.direction = direction;
		}
	}

	// true once every counted object kind has reached its required number
	public static boolean countsComplete() {
		// Indices 0 to 3 are the kinds counted by flags 11 to 14 in the constructor.
		for (byte b = 0; b < 4; b++) {
			if (Player2.slotCounts[b] != Player2.inlaidCounts[b]) {
				return false;
			}
		}
		return true;
	}

	public void update() {
		switch (this.flags) {
		case 4:
			// A solid flag-4 actor on its last frame turns non-solid and rewinds to frame 0; flags
			// 5 and 6 remove themselves at that point instead.
			if (!(!this.solid || this.frameIndex != this.sheet.tracks[this.animIndex].frameCount - 1)) {
				this.solid = false;
				this.frameIndex = 0;
			}
			break;
		case 5:
			if (!(!this.solid || this.frameIndex != this.sheet.tracks[this.animIndex].frameCount - 1)) {
				GameScreen.gameWorld.removeObject(this);
			}
			break;
		case 6:
			if (!(!this.solid || this.frameIndex != this.sheet.tracks[this.animIndex].frameCount - 1)) {
				GameScreen.gameWorld.removeObject(this);
			}
			break;
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
			if (this.moving) {
				// pathMode 0 walks the path forwards, 1 backwards, 2 back and forth
				switch (this.pathMode) {
				case 0:
					switch (this.path[this.pathIndex]) {
					case 0:
						this.exactY += this.speed;
						break;
					case 1:
						this.exactY -= this.speed;
						break;
					case 2:
						this.exactX -= this.speed;
						break;
					case 3:
						this.exactX += this.speed;
						break;
					}
					break;
				case 1:
					switch (this.path[this.pathIndex]) {
					case 0:
						this.exactY -= this.speed;
						break;
					case 1:
						this.exactY += this.speed;
						break;
					case 2:
						this.exactX += this.speed;
						break;
					case 3:
						this.exactX -= this.speed;
						break;
					}
					break;
				case 2:
					switch (this.pathReverse) {
					case 0:
						switch (this.path[this.pathIndex]) {
						case 0:
							this.exactY += this.speed;
							break;
						case 1:
							this.exactY -= this.speed;
							break;
						case 2:
							this.exactX -= this.speed;
							break;
						case 3:
							this.exactX += this.speed;
							break;
						}
						break;
					case 1:
						switch (this.path[this.pathIndex]) {
						case 0:
							this.exactY -= this.speed;
							break;
						case 1:
							this.exactY += this.speed;
							break;
						case 2:
							this.exactX += this.speed;
							break;
						case 3:
							this.exactX -= this.speed;
							break;
						}
					}
				}
				// The casts truncate, so posX and posY change only after the float position
				// crosses a whole pixel.
				this.posX = (int) this.exactX;
				this.posY = (int) this.exactY;
				// advance to the next path step once a tile is reached
				if (!((this.posX - 16) % 32 != 0 || this.posY % 32 != 0)) {
					// A tile is reached when posX - 16 and posY are both multiples of 32, e.g.
					// (48, 64). Mode 0 then wraps past the end to 0, mode 1 wraps below 0 to the
					// last step, and mode 2 flips pathReverse and repeats the end step before
					// turning back.
					switch (this.pathMode) {
					case 0:
						this.pathIndex = (short) (this.pathIndex + 1);
						if (this.pathIndex == this.path.length) {
							this.pathIndex = (short) 0;
						}
						break;
					case 1:
						this.pathIndex = (short) (this.pathIndex - 1);
						if (this.pathIndex == -1) {
							this.pathIndex = (short) (this.path.length - 1);
						}
						break;
					case 2:
						switch (this.pathReverse) {
						case 0:
							this.pathIndex = (short) (this.pathIndex + 1);
							if (this.pathIndex == this.path.length) {
								this.pathReverse = (byte) 1;
								this.pathIndex = (short) (this.path.length - 1);
								break;
							}
							break;
						case 1:
							this.pathIndex = (short) (this.pathIndex - 1);
							if (this.pathIndex == -1) {
								this.pathReverse = (byte) 0;
								this.pathIndex = (short) 0;
								break;
							}
							break;
						}
					}
				}
				// Tiles round to the nearest 32-pixel cell with exactly half rounding down: posX
				// 80 leaves 16 over and stays on tile 2, posX 81 moves to tile 3.
				this.tileX = this.posX / 32;
				this.tileY = this.posY / 32;
				if (this.posX % 32 > 16) {
					this.tileX++;
				}
				if (this.posY % 32 > 16) {
					this.tileY++;
				}
				// catch the player on its tile or on the tile it is facing
				if (Player2.target == null && Player2.waitCounter > 2
						&& Game.player.facing == (byte) 1) {
					// A catch needs no current Player2.target, waitCounter above 2 and the player
					// facing 1; a player on animation 11 is never caught. On a catch this actor
					// becomes the target, the player turns non-solid and plays animation 13, and
					// break leaves the whole flags switch.
					if (this.tileX == Game.player.tileX && this.tileY == Game.player.tileY) {
						if (Game.player.animIndex != (byte) 11) {
							Player2.target = this;
							Game.player.solid = false;
							Game.player.setAnimation((byte) 13);
							break;
						}
						break;
					}
					int tileOffsetX = 0;
					int tileOffsetY = 0;
					// Player directions 4 to 7 select the tile above, below, left or right of the
					// player; any other direction skips the facing-tile check.
					switch (Game.player.direction) {
					case 4:
						tileOffsetY = -1;
						break;
					case 5:
						tileOffsetY = 1;
						break;
					case 6:
						tileOffsetX = -1;
						break;
					case 7:
						tileOffsetX = 1;
						break;
					}
					if (tileOffsetX == 0 && tileOffsetY == 0) {
						break;
					}
					if (this.tileX == Game.player.tileX + tileOffsetX
							&& this.tileY == Game.player.tileY + tileOffsetY) {
						if (Game.player.animIndex != (byte) 11) {
							Player2.target = this;
							Game.player.solid = false;
							Game.player.setAnimation((byte) 13);
							break;
						}
					} else {
						break;
					}
				}
			}
			break;
		case 30:
			// Flags 30 to 32 remove the actor on its track's last frame whether or not it is
			// solid.
			if (!(this.frameIndex != this.sheet.tracks[this.animIndex].frameCount - 1)) {
				GameScreen.gameWorld.removeObject(this);
			}
			break;
		case 31:
			if (!(this.frameIndex != this.sheet.tracks[this.animIndex].frameCount - 1)) {
				GameScreen.gameWorld.removeObject(this);
			}
			break;
		case 32:
			if (!(this.frameIndex != this.sheet.tracks[this.animIndex].frameCount - 1)) {
				GameScreen.gameWorld.removeObject(this);
			}
			break;
		}
		// Solid actors animate here: an inactive one plays its track once and holds the last
		// frame, an active one calls nextFrame every tick.
		if (this.solid) {
			if (!this.active) {
				if (this.frameIndex < this.sheet.tracks[this.animIndex].frameCount - 1) {
					nextFrame();
					return;
				}
				return;
			}
			nextFrame();
		}
	}
}
