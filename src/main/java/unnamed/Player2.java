/*
 * Moves a player on a grid of 32-unit cells, one update call per game tick. While facing is 0 the
 * player stands still and only its move code follows the direction. While facing is 1 it waits
 * until the shared tick count passes 7, then steps one cell and calls handleTileCollision. At each
 * cell boundary that method turns the player on turn tiles (4, 9, 11) by their flag state, or
 * stops it on solid tiles through computeNeighbours, which also refills GameScreen.moveAllowed.
 * The tick count, the frozen flag, blockedTimer and target are static, so every Player2 instance
 * shares them.
 */
package unnamed;

public final class Player2 extends PathActor {

    public static byte lastDirection;
    public static byte[] inlaidCounts;
    public static byte[] slotCounts;
    // stop movement
    public static byte frozen;
    // Game ticks
    private static long ticks;
    /**
     * Set to -1 when the cell in front of the player, at a cell boundary, is not open in
     * GameScreen.gameWorld.
     */
    public static short blockedTimer;
    public static boolean moving2;
    /**
     * When not null, a due step copies this actor's position instead of moving along the grid.
     */
    public static PathActor target;
    public static int waitCounter;

    /**
     * Runs the base update first, then acts on facing; ticks grows by one on every call, whichever
     * branch runs.
     */
    public final void update() {
        super.update();
        // Facing 0 means standing and facing 1 means walking; other values only advance the tick
        // count.
        switch (facing) {
            case 0:
                // Standing and not frozen: directions 4, 5, 6 and 7 map to start directions 1, 0,
                // 2 and 3, and setMoveCode runs only when the mapped value differs from the
                // current one.
                if (frozen == 0) {
                    moving = true;
                    switch (direction) {
                        case 4: // '\004'
                            if (startDirection != 1) {
                                startDirection = 1;
                                setMoveCode(startDirection);
                            }
                            break;

                        case 5: // '\005'
                            if (startDirection != 0) {
                                startDirection = 0;
                                setMoveCode(startDirection);
                            }
                            break;

                        case 6: // '\006'
                            if (startDirection != 2) {
                                startDirection = 2;
                                setMoveCode(startDirection);
                            }
                            break;

                        case 7: // '\007'
                            if (startDirection != 3) {
                                startDirection = 3;
                                setMoveCode(startDirection);
                            }
                            break;
                    }
                } else {
                    // Frozen players show move code 13; the walking branch checks animIndex 13 to
                    // restore a walking code once the player moves again.
                    moving = false;
                    if (animIndex != 13) {
                        setMoveCode((byte) 13);
                    }
                }
                break;

            case 1: // '\001'
                // After the limit of ticks, start moving
                if (ticks > 7L) {
                    // A set target takes priority and skips the grid step and the tile checks for
                    // this tick.
                    if (target != null) {
                        posX = target.posX;
                        posY = target.posY;
                        break;
                    }
                    // Cell indices of the position before this tick's step.
                    tileX = posX / 32;
                    tileY = posY / 32;
                    PathActor actor = this;
                    // Only the instance stored in Game.player takes grid steps; other instances
                    // just go on to the tile checks.
                    if (actor == Game.player) {
                        if (frozen == 0) {
                            switch (actor.facing) {
                                case 1: // '\001'
                                    // Moving: step along the current direction
                                    switch (actor.direction) {
                                        case 4:
                                            // The move code is reapplied when the direction
                                            // changes, or when the frozen pose (13) is still
                                            // showing, so the walk animation resumes after a
                                            // freeze.
                                            if (actor.startDirection != 4 || actor.animIndex == 13) {
                                                actor.startDirection = 4;
                                                actor.setMoveCode(actor.startDirection);
                                            }
                                            // speed is 32, so one step moves a whole cell and
                                            // keeps the player on cell centres.
                                            actor.posY = (int) (actor.posY - actor.speed);
                                            break;

                                        case 5:
                                            if (actor.startDirection != 5 || actor.animIndex == 13) {
                                                actor.startDirection = 5;
                                                actor.setMoveCode(actor.startDirection);
                                            }
                                            actor.posY = (int) (actor.posY + actor.speed);
                                            break;

                                        case 6:
                                            if (actor.startDirection != 6 || actor.animIndex == 13) {
                                                actor.startDirection = 6;
                                                actor.setMoveCode(actor.startDirection);
                                            }
                                            actor.posX = (int) (actor.posX - actor.speed);
                                            break;

                                        case 7:
                                            if (actor.startDirection != 7 || actor.animIndex == 13) {
                                                actor.startDirection = 7;
                                                actor.setMoveCode(actor.startDirection);
                                            }
                                            actor.posX = (int) (actor.posX + actor.speed);
                                            break;
                                    }
                                    break;
                            }
                        } else {
                            // While frozen, the player still moves along directions 4 and 5 by
                            // speed but keeps its move code; directions 6 and 7 do not move it.
                            actor.moving = true;
                            switch (actor.direction) {
                                case 4:
                                    if (actor.startDirection != 4) {
                                        actor.startDirection = 4;
                                    }
                                    actor.posY = (int) (actor.posY - actor.speed);
                                    break;

                                case 5:
                                    if (actor.startDirection != 5) {
                                        actor.startDirection = 5;
                                    }
                                    actor.posY = (int) (actor.posY + actor.speed);
                                    break;
                            }
                        }
                    }
                    // Must run after the step and before the boundary check, because a turn-tile
                    // bounce changes posX or posY by a whole cell.
                    handleTileCollision();
                    // At a cell boundary the cell above the player is tested. Example: posX 48 and
                    // posY 96 give (48 - 16) % 32 == 0 and 96 % 32 == 0, so isOpen(1, 2) is asked;
                    // a closed cell resets comboCount and sets blockedTimer.
                    if ((posX - 16) % 32 == 0 && posY % 32 == 0) {
                        int col = posX / 32;
                        int row = posY / 32 - 1;
                        if (!GameScreen.gameWorld.isOpen(col, row)) {
                            blockedTimer = -1;
                            GameScreen.comboCount = 0;
                        }
                    }
                }
                break;
        }
        // No code here resets ticks except a turn; after a turn, the next seven updates see 1 to 7
        // and hold still, and the eighth steps. Without a reset, ticks stays above 7 and the
        // player steps on every update.
        ticks++;
    }

    /**
     * When the player stands on a cell boundary, reacts to the tile ahead in
     * the current direction.
     */
    private boolean handleTileCollision() {
        // prepareLevel runs before each read of Game.level, so both layers come from the level it
        // prepares.
        Game.prepareLevel();
        byte[][] tiles = Game.level.overlayLayer;
        Game.prepareLevel();
        byte[][] flags = Game.level.flagLayer;
        // The cell is taken from the sprite centre, using width and height, and printed before the
        // overlay checks.
        int row = (posX - width / 2) / 32;
        int cell = (posY - height / 2) / 32;
        System.out.println(new StringBuffer().append("row=").append(row).append(" cell=").append(cell).toString());
        // While the overlay is drawn, a few fixed cells pick a dialog type and wait for the guide to
        // be started again; any other cell resets the dialog type to 0 and leaves the guide alone.
        if (ScreenRenderer.drawOverlay) {
            if (row == 8 && cell == 2) {
                ScreenRenderer.dialogType = 2;
                ScreenRenderer.guideStarted = false;
            } else if (row == 8 && cell == 4) {
                ScreenRenderer.dialogType = 3;
                ScreenRenderer.guideStarted = false;
            } else if (row == 8 && cell == 6) {
                ScreenRenderer.dialogType = 4;
                ScreenRenderer.guideStarted = false;
            } else if (row == 2 && cell == 6) {
                ScreenRenderer.dialogType = 5;
                ScreenRenderer.guideStarted = false;
            } else if (row != 2 || cell != 2) {
                ScreenRenderer.dialogType = 0;
            } else {
                ScreenRenderer.dialogType = 6;
                ScreenRenderer.guideStarted = false;
            }
        }
        // Between cell boundaries nothing is checked and true is returned.
        if ((posX - 16) % 32 != 0 || posY % 32 != 0) {
            return true;
        }
        // Reaching a boundary always clears a freeze.
        frozen = 0;
        // Tiles are indexed [x cell][y cell]. For each direction the cell the step has just
        // entered is tested for a turn tile, then the grid edge, then the next cell ahead for a
        // solid tile.
        switch (direction) {
            case 4: // '\004'
            {
                int tileRow = (posX - 16) / 32;
                int tileCol;
                // Direction 4 lowers posY. posY 0 gives (0 - 64) / 32 == -2, which means the
                // player left the top row; ScreenRenderer is set to screenType 0 and subScreen 6
                // and false is returned. This test must come first, because tileCol + 1 would then
                // be -1.
                if ((tileCol = (posY - 64) / 32) == -2) {
                    ScreenRenderer.screenType = 0;
                    ScreenRenderer.subScreen = 6;
                    return false;
                }
                // tileCol + 1 equals (posY - 32) / 32, the cell the player now stands in; for posY
                // 96 that is cell 2.
                if (isTurnTile(tiles[tileRow][tileCol + 1])) {
                    switch (tiles[tileRow][tileCol + 1]) {
                        case 4:
                            // The flag state picks the side the player leaves the tile by; each
                            // turn raises event 3, sets a new direction and move code, restarts the
                            // tick count and keeps the player moving.
                            switch (Level.flagState(flags[tileRow][tileCol + 1], (byte) 1)) {
                                case 1:
                                case 5:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 7);
                                    setMoveCode((byte) 8);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 3:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 6);
                                    setMoveCode((byte) 9);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    // Flag states without a turn undo the step by moving posY back
                                    // one cell, keep direction 4, and stop the player through
                                    // computeNeighbours.
                                    posY += 32;
                                    setDirection((byte) 4);
                                    computeNeighbours();
                                    break;
                            }
                            break;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[tileRow][tileCol + 1], (byte) 1)) {
                                case 0:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 6);
                                    setMoveCode((byte) 9);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 2:
                                case 6:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 7);
                                    setMoveCode((byte) 8);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    posY += 32;
                                    setDirection((byte) 4);
                                    computeNeighbours();
                                    break;
                            }
                            break;
                    }
                    break;
                }
                // tileCol -1 (posY 32) is the first row, with nothing ahead, so the player stops
                // there before tiles[tileRow][-1] could be read.
                if (tileCol == -1) {
                    return false;
                }
                if (tileCol == -2) {
                    return false;
                }
                // A solid tile ends the step here; computeNeighbours sets facing to 0 and stops
                // movement.
                if (isSolidTile(tiles[tileRow][tileCol])) {
                    computeNeighbours();
                    return false;
                }
                break;
            }

            case 5: // '\005'
            {
                int tileRow = (posX - 16) / 32;
                int tileCol;
                // Direction 5 raises posY. posY / 32 - 1 equal to the grid height means the step
                // went past the last row, which is a screen exit. For posY 96, tileCol is 3, so
                // the turn tile test reads cell 2 and the solid test reads cell 3.
                if ((tileCol = posY / 32) - 1 == tiles[0].length) {
                    ScreenRenderer.screenType = 0;
                    ScreenRenderer.subScreen = 6;
                    return false;
                }
                // The turn cases mirror direction 4: tile 4 turns on flag states 0, 2 and 6, tiles
                // 9 and 11 on states 1, 3 and 5, and any other state undoes the step by lowering
                // posY one cell.
                if (isTurnTile(tiles[tileRow][tileCol - 1])) {
                    switch (tiles[tileRow][tileCol - 1]) {
                        case 4:
                            switch (Level.flagState(flags[tileRow][tileCol - 1], (byte) 1)) {
                                case 0:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 7);
                                    setMoveCode((byte) 10);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 2:
                                case 6:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 6);
                                    setMoveCode((byte) 11);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    posY -= 32;
                                    setDirection((byte) 5);
                                    computeNeighbours();
                                    break;
                            }
                            break;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[tileRow][tileCol - 1], (byte) 1)) {
                                case 1:
                                case 5:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 7);
                                    setMoveCode((byte) 10);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 3:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 6);
                                    setMoveCode((byte) 11);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    posY -= 32;
                                    setDirection((byte) 5);
                                    computeNeighbours();
                                    break;
                            }
                            break;
                    }
                    break;
                }
                // tileCol equal to the grid height is the last row, with nothing ahead; returning
                // here keeps tiles[tileRow][tileCol] in range.
                if (tileCol == tiles[0].length) {
                    return false;
                }
                if (isSolidTile(tiles[tileRow][tileCol])) {
                    computeNeighbours();
                    return false;
                }
                break;
            }

            case 6: // '\006'
            {
                // Direction 6 lowers posX. posX 48 gives tileRow 0, so the turn test reads cell 1,
                // which is (48 - 16) / 32, and the solid test reads cell 0 ahead. posX -16 gives
                // -2, a screen exit past the first column.
                int tileRow = (posX - 48) / 32;
                int tileCol = posY / 32 - 1;
                if (tileRow == -2) {
                    ScreenRenderer.screenType = 0;
                    ScreenRenderer.subScreen = 6;
                    return false;
                }
                // Turns here trigger the same event 3 but select directions 4 or 5 with move codes
                // 10 or 8; the default moves posX back one cell.
                if (isTurnTile(tiles[tileRow + 1][tileCol])) {
                    switch (tiles[tileRow + 1][tileCol]) {
                        case 4:
                            switch (Level.flagState(flags[tileRow + 1][tileCol], (byte) 1)) {
                                case 0:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 4);
                                    setMoveCode((byte) 10);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 1:
                                case 5:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 5);
                                    setMoveCode((byte) 8);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    posX += 32;
                                    setDirection((byte) 6);
                                    computeNeighbours();
                                    break;
                            }
                            break;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[tileRow + 1][tileCol], (byte) 1)) {
                                case 2:
                                case 6:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 5);
                                    setMoveCode((byte) 8);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 3:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 4);
                                    setMoveCode((byte) 10);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    posX += 32;
                                    setDirection((byte) 6);
                                    computeNeighbours();
                                    break;
                            }
                            break;
                    }
                    break;
                }
                // tileRow -1 means the player is in the first column; stopping here avoids reading
                // index -1 in the solid test.
                if (tileRow == -1) {
                    return false;
                }
                if (isSolidTile(tiles[tileRow][tileCol])) {
                    computeNeighbours();
                    return false;
                }
                break;
            }

            case 7: // '\007'
            {
                // Direction 7 raises posX. The turn test reads the current cell (posX - 16) / 32
                // and the solid test reads the next one, tileRow + 1. tileRow equal to the grid
                // width is a screen exit.
                int tileRow = (posX - 16) / 32;
                int tileCol = (posY - 32) / 32;
                if (tileRow == tiles.length) {
                    ScreenRenderer.screenType = 0;
                    ScreenRenderer.subScreen = 6;
                    return false;
                }
                if (isTurnTile(tiles[tileRow][tileCol])) {
                    switch (tiles[tileRow][tileCol]) {
                        case 4:
                            switch (Level.flagState(flags[tileRow][tileCol], (byte) 1)) {
                                case 2:
                                case 6:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 4);
                                    setMoveCode((byte) 11);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 3:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 5);
                                    setMoveCode((byte) 9);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    posX -= 32;
                                    setDirection((byte) 7);
                                    computeNeighbours();
                                    break;
                            }
                            break;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[tileRow][tileCol], (byte) 1)) {
                                case 0:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 5);
                                    setMoveCode((byte) 9);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                case 1:
                                case 5:
                                    GameTimer.trigger((byte) 3);
                                    setDirection((byte) 4);
                                    setMoveCode((byte) 11);
                                    ticks = 0L;
                                    facing = 1;
                                    break;

                                default:
                                    posX -= 32;
                                    setDirection((byte) 7);
                                    computeNeighbours();
                                    break;
                            }
                            break;
                    }
                    break;
                }
                // In the last column the cell ahead would be past the grid, so the player stops
                // without a solid test.
                if (tileRow + 1 == tiles.length) {
                    return false;
                }
                if (isSolidTile(tiles[tileRow + 1][tileCol])) {
                    computeNeighbours();
                    return false;
                }
                break;
            }
        }
        // Also reached after a turn or a bounce; false is returned only for a screen exit, a grid
        // edge or a solid tile.
        return true;
    }

    /**
     * Tiles that end a step; any value not listed, including the turn tiles 4, 9 and 11, is not
     * solid.
     */
    private static boolean isSolidTile(int tile) {
        switch (tile) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
                return true;
        }
        return false;
    }

    // Tiles whose effect depends on their orientation flags
    private static boolean isTurnTile(int tile) {
        switch (tile) {
            case 4:
            case 9:
            case 11:
                return true;
        }
        return false;
    }

    /**
     * Facing 1 makes update take a grid step once ticks is above 7.
     */
    public final void startMoving() {
        facing = 1;
    }

    /**
     * Facing 0 makes update only refresh the move code, or the frozen pose.
     */
    public final void stopMoving() {
        facing = 0;
    }

    /**
     * Updates the screen origin and which of the four directions the player
     * may move in next.
     */
    public final void computeNeighbours() {
        // Without a level there is no grid, so moveAllowed and the origin keep their old values.
        if (Game.level == null) {
            return;
        }
        // The player always stops here, so every caller that stops on a solid tile or bounces off
        // a turn tile also stands still afterwards.
        facing = 0;
        // Places the screen origin relative to the camera, from the player position and fixed
        // offsets.
        GameScreen.origin.x = posX - Game.cameraX - 5;
        GameScreen.origin.y = (posY - Game.cameraY - 5) + 20;
        Game.prepareLevel();
        byte[][] tiles = Game.level.overlayLayer;
        // moveAllowed entries 0 to 3 correspond to directions 4 to 7. With posX 48 and posY 96 the
        // player is in cell (1, 2), and the cells tested are (1, 1), (1, 3), (0, 2) and (2, 2).
        int row = (posX - 16) / 32;
        int col = (posY - 64) / 32;
        // A neighbour exactly one step outside the grid counts as allowed, so the player may walk
        // off the edge, which handleTileCollision treats as a screen exit.
        if (row == -1 || col == -1 || row == tiles.length || col == tiles[0].length) {
            GameScreen.moveAllowed[0] = true;
        } else if (!isSolidTile(tiles[row][col]) && !isBlockedFor(tiles, row, col, (byte) 4)) {
            GameScreen.moveAllowed[0] = true;
        } else {
            GameScreen.moveAllowed[0] = false;
        }
        row = (posX - 16) / 32;
        col = posY / 32;
        if (row == -1 || col == -1 || row == tiles.length || col == tiles[0].length) {
            GameScreen.moveAllowed[1] = true;
        } else if (!isSolidTile(tiles[row][col]) && !isBlockedFor(tiles, row, col, (byte) 5)) {
            GameScreen.moveAllowed[1] = true;
        } else {
            GameScreen.moveAllowed[1] = false;
        }
        row = (posX - 16) / 32 - 1;
        col = (posY / 32) - 1;
        if (row == -1 || col == -1 || row == tiles.length || col == tiles[0].length) {
            GameScreen.moveAllowed[2] = true;
        } else if (!isSolidTile(tiles[row][col]) && !isBlockedFor(tiles, row, col, (byte) 6)) {
            GameScreen.moveAllowed[2] = true;
        } else {
            GameScreen.moveAllowed[2] = false;
        }
        row = (posX - 16) / 32 + 1;
        col = (posY - 32) / 32;
        if (row == -1 || col == -1 || row == tiles.length || col == tiles[0].length) {
            GameScreen.moveAllowed[3] = true;
            return;
        }
        if (!isSolidTile(tiles[row][col]) && !isBlockedFor(tiles, row, col, (byte) 7)) {
            GameScreen.moveAllowed[3] = true;
            return;
        } else {
            GameScreen.moveAllowed[3] = false;
            return;
        }
    }

    //Blocked tile?
    public final boolean isBlockedFor(byte[][] tiles, int row, int col, byte dir) {
        // Answers whether the tile at tiles[row][col] may be entered moving in dir.
        Game.prepareLevel();
        byte[][] flags = Game.level.flagLayer;
        // Direction values outside 4..7 fall through to false for turn tiles.
        if (isTurnTile(tiles[row][col])) {
            // For turn tiles only certain flag states open each direction, and tile 4 and tiles 9
            // and 11 swap their sets. Example: tile 9 with flag state 2 is open for direction 4,
            // while tile 4 with state 2 is blocked for direction 4 and open for direction 5.
            switch (dir) {
                case 4: // '\004'
                    switch (tiles[row][col]) {
                        case 4: // '\004'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 1: // '\001'
                                case 3: // '\003'
                                case 5: // '\005'
                                    return false;
                            }
                            return true;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 0: // '\0'
                                case 2: // '\002'
                                case 6: // '\006'
                                    return false;
                            }
                            return true;
                    }
                    break;

                case 5: // '\005'
                    switch (tiles[row][col]) {
                        case 4: // '\004'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 0: // '\0'
                                case 2: // '\002'
                                case 6: // '\006'
                                    return false;
                            }
                            return true;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 1: // '\001'
                                case 3: // '\003'
                                case 5: // '\005'
                                    return false;
                            }
                            return true;
                    }
                    break;

                case 6: // '\006'
                    switch (tiles[row][col]) {
                        case 4: // '\004'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 0: // '\0'
                                case 1: // '\001'
                                case 5: // '\005'
                                    return false;
                            }
                            return true;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 2: // '\002'
                                case 3: // '\003'
                                case 6: // '\006'
                                    return false;
                            }
                            return true;
                    }
                    break;

                case 7: // '\007'
                    switch (tiles[row][col]) {
                        case 4: // '\004'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 2: // '\002'
                                case 3: // '\003'
                                case 6: // '\006'
                                    return false;
                            }
                            return true;

                        case 9: // '\t'
                        case 11: // '\013'
                            switch (Level.flagState(flags[row][col], (byte) 1)) {
                                case 0: // '\0'
                                case 1: // '\001'
                                case 5: // '\005'
                                    return false;
                            }
                            return true;
                    }
                    break;
            }
        } else if (isSolidTile(tiles[row][col])) {
            return true;
        }
        return false;
    }

    static {
        // Shared start state: no last direction, four zeroed counters per array, unfrozen, and
        // ticks at 0, so the first step waits for eight updates.
        lastDirection = -1;
        inlaidCounts = new byte[4];
        slotCounts = new byte[4];
        frozen = 0;
        ticks = 0L;
    }

    public Player2(int i, int j, int k, String s, String as[]) {
        // Only i, s and as reach the base constructor; the other base arguments are fixed.
        super(i, (short) 0, 0, 0, (byte) 8, s, as);
        // A step of 32 moves exactly one cell, which the boundary tests (posX - 16) % 32 and posY
        // % 32 rely on.
        speed = 32F;
    }

}
