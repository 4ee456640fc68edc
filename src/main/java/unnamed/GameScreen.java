/*
 * Runs the game's top-level scene machine on a MIDP device. appState picks the scene, and update,
 * render and handleInput each switch on it every frame. changeScene is the one place that drops
 * the previous scene's images and sprites and loads the next scene's. initialize must run first:
 * it reads the NPC table, opens the save store, creates the shared singletons, loads saved
 * progress and enters scene 0. Progress lives in static fields here and in GameTimer and
 * ScreenRenderer; saveGame and loadGame copy it to and from a single record in a fixed field
 * order.
 */
package unnamed;

import com.db3.DBAgameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all state is static, so every caller shares one set of fields whatever object it goes
 * through. Menu cursors, panel indices and image slots are ScreenRenderer fields that this class
 * writes and the renderer reads, so the two classes must agree on what each index means.
 */
public final class GameScreen implements Drawable {
    /**
     * Current scene id, 0 to 7. In this class only changeScene writes it, and update, render and
     * handleInput each switch on it, so a new scene needs a branch in all four methods.
     */
    public static short appState;
    /**
     * Runs the stage script while scene 2 is showing; update polls its paused flag to learn that
     * loading has finished.
     */
    private ScriptRunner stageLoader;
    private static ScreenRenderer renderer;
    public static Game gameWorld;
    private static InputHandler inputHandler;
    /**
     * Opened, and created if absent, in initialize; progress is kept in its first record.
     */
    private static RecordStore saveStore;
    /**
     * Background track of the current scene, or null; scenes 1 and 3 create a new one in
     * changeScene.
     */
    private static MusicPlayer musicPlayer;
    /**
     * On/off switch for music. update compares it with MusicPlayer.isStopped every frame and calls
     * play or stop to match.
     */
    public static boolean musicEnabled = false;
    /**
     * Volume from 0 to 100, changed in steps of 20 by the settings panels and clamped at both
     * ends. A value of 0 also stops scene 3 from starting its track.
     */
    public static short musicVolume = 100;
    private static Font font;
    /**
     * Cached once in the static initializer so layout code need not ask the font each frame.
     */
    public static int fontHeight;
    public static final GameScreen instance;
    /**
     * False from the moment scene 2 starts loading a stage until scene 3 begins; changeScene sets
     * it back to true on entering scene 3.
     */
    public static boolean stageReady = true;
    public boolean paused = false;
    /**
     * One entry per record of /npc.tbd, in file order; filled by initialize.
     */
    public static ResourceEntry[] npcs;
    /**
     * Stage chosen in level select, 1 to 40: group g (0 to 3) and cell c (0 to 9) give 10 * g + c
     * + 1. It also picks the stage script in scene 2 and the music band in scene 3.
     */
    public static short stageNumber;
    /**
     * Cell the cursor was on before its last move, restored when the move lands on a level that is
     * not yet selectable.
     */
    private static byte savedCursor;
    /**
     * Checked before the player walks: index 0 by the up branch, 1 by down, 2 by left and 3 by
     * right. When a flag is false the player only turns to face that way.
     */
    public static boolean[] moveAllowed = new boolean[4];
    public static Point origin = new Point(0, 0);
    /**
     * For each group of ten stages, how many cells can be chosen, counting from the first. A new
     * game sets every entry to 1, so only the first stage of each group is open; each entry is
     * saved as one byte.
     */
    public static byte[] levelCounts = new byte[4];
    /**
     * Saved and restored with the rest of progress; advanceCombo adds to it.
     */
    public static int score;
    /**
     * Grows with each advanceCombo call; it is not part of the save record.
     */
    public static int extraScore;
    /**
     * Number of advanceCombo calls so far, used to make each bonus 10 larger than the last.
     */
    public static int comboCount = 0;
    /**
     * Map-view offsets in pixels, moved 20 per key press in the map view and clamped so the screen
     * stays inside the map.
     */
    public static int scrollX = 0;
    public static int scrollY = 0;
    /**
     * Tip dialog built each time scene 2 is entered.
     */
    public static TextDialog messageBox;
    /**
     * Index into Drawable.tipTexts. It is incremented before use, so the first load shows entry 1;
     * with three tips, successive loads show 1, 2, 0, 1 and so on.
     */
    private int tipIndex;
    /**
     * Used as a gate: stage 5 and beyond can only be started when its purchase(1) call returns
     * true.
     */
    private static Achievements achievements;

    static {
        (font = Game.defaultFont).stringWidth("\u535a");
        fontHeight = font.getHeight();
        instance = new GameScreen();
    }

    public GameScreen() {
        new Point(-1, -1);
    }

    /**
     * Must run before the first update or render. It fills npcs, opens the save store, fetches the
     * singletons, loads progress and then enters scene 0. Each stage that can fail (table read,
     * store open) only prints its error, so start-up carries on with whatever state the earlier
     * steps left.
     */
    public final void initialize() {
        try {
            // The table is read with DataInputStream, so it is big-endian: an int count, then for
            // each entry a short id, three modified-UTF strings and a one-byte kind.
            InputStream resourceStream = this.getClass().getResourceAsStream("/npc.tbd");
            DataInputStream stream;
            int count = (stream = new DataInputStream(resourceStream)).readInt();
            npcs = new ResourceEntry[count];

            for(int curIndex = 0; curIndex < count; ++curIndex) {
                short entryId = stream.readShort();
                String first = stream.readUTF();
                String second = stream.readUTF();
                String third = stream.readUTF();
                byte kind = stream.readByte();
                // The string read third is passed before the one read second, so the constructor's
                // argument order differs from the file order; keep both in step if the file layout
                // changes.
                npcs[curIndex] = new ResourceEntry(entryId, first, third, second, kind);
            }

            stream.close();
            resourceStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The true argument creates the store when it is missing, so a first run gets an empty
            // store and loadGame takes its new-game branch.
            saveStore = RecordStore.openRecordStore("GameSave_Danbits", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The singletons are fetched before loadGame and changeScene(0), because changeScene uses
        // inputHandler and gameWorld straight away.
        this.stageLoader = ScriptRunner.getInstance();
        inputHandler = InputHandler.getInstance();
        renderer = ScreenRenderer.create();
        gameWorld = Game.getInstance();
        GameTimer.create();
        achievements = Achievements.getInstance();
        // The viewport is set to cover the whole screen before any scene draws.
        Viewport.setBounds(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
        // Progress is loaded before the first scene so the menus and level select show saved
        // values from their first frame.
        loadGame();
        changeScene((short)0);
    }

    // Record layout: level counts, score, stage scores, stage stars, cleared flags, guide flag.
    public static void saveGame() {
        // The fields are written to memory first, then stored as one record of 4 + 4 + 24 + 40 +
        // 30 + 1 = 103 bytes. loadGame reads the same fields in the same order, so any change here
        // must be made there too, or older saves will be read out of step.
        try {
            ByteArrayOutputStream byteStream;
            DataOutputStream out = new DataOutputStream(byteStream = new ByteArrayOutputStream());

            byte[] data;
            byte levelIndex;
            for(levelIndex = 0; levelIndex < 4; ++levelIndex) {
                out.writeByte(levelCounts[levelIndex]);
            }

            out.writeInt(score);

            for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                out.writeInt(GameTimer.counts[levelIndex]);
            }

            for(levelIndex = 0; levelIndex < 40; ++levelIndex) {
                // levelRatings is stored for indices 1 to 40, one per stage number; index 0 is
                // neither saved nor restored.
                out.writeByte(GameTimer.levelRatings[levelIndex + 1]);
            }

            // The six rows of five flags are written row by row, which is the order loadGame reads
            // them back.
            for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                for(byte controlIndex = 0; controlIndex < 5; ++controlIndex) {
                    out.writeBoolean(GameTimer.reached[levelIndex][controlIndex]);
                }
            }

            // The guide-overlay flag is the last byte of the record.
            out.writeBoolean(ScreenRenderer.drawOverlay);
            data = byteStream.toByteArray();
            // The first save adds a record; later saves overwrite record 1, the ID a record store
            // gives the first record added to a new store.
            if (saveStore.getNumRecords() == 0) {
                saveStore.addRecord(data, 0, data.length);
            } else {
                saveStore.setRecord(1, data, 0, data.length);
            }

            out.close();
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts progress back to a new game and saves it at once. Unlike the new-game branch in
     * loadGame, it also turns the guide overlay back on and re-enables every buttonEnabled entry,
     * so the stage 1 guide runs again after a reset.
     */
    private static void resetProgress() {
        try {
            byte levelIndex;
            for(levelIndex = 0; levelIndex < 4; ++levelIndex) {
                levelCounts[levelIndex] = 1;
            }

            for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                GameTimer.counts[levelIndex] = 0;
            }

            for(levelIndex = 0; levelIndex < 40; ++levelIndex) {
                GameTimer.levelRatings[levelIndex + 1] = 0;
            }

            score = 0;

            for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                for(byte controlIndex = 0; controlIndex < 5; ++controlIndex) {
                    GameTimer.reached[levelIndex][controlIndex] = false;
                }
            }

            // Turning the overlay back on makes scene 2 restart the guide at step 1 and scene 3
            // load the guide images for stage 1.
            ScreenRenderer.drawOverlay = true;

            for(int i = 0; i < ScreenRenderer.buttonEnabled.length; ++i) {
                ScreenRenderer.buttonEnabled[i] = true;
            }

            // Saving straight away means a reset survives even if the game is closed before the
            // next save.
            saveGame();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only when the store holds no record. In that case it sets the same defaults as
     * resetProgress, except the overlay and button flags, and saves nothing. Otherwise it reads
     * record 1 field by field in saveGame's order. A read error is printed and true is still
     * returned, with the fields read before the error kept.
     */
    private static boolean loadGame() {
        try {
            if (saveStore.getNumRecords() == 0) {
                byte levelIndex;
                for(levelIndex = 0; levelIndex < 4; ++levelIndex) {
                    levelCounts[levelIndex] = 1;
                }

                for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                    GameTimer.counts[levelIndex] = 0;
                }

                for(levelIndex = 0; levelIndex < 40; ++levelIndex) {
                    GameTimer.levelRatings[levelIndex + 1] = 0;
                }

                score = 0;

                for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                    for(byte controlIndex = 0; controlIndex < 5; ++controlIndex) {
                        GameTimer.reached[levelIndex][controlIndex] = false;
                    }
                }

                return false;
            }

            // A record shorter than the 103 bytes saveGame writes stops the reads at the first
            // missing field, and the catch below handles it.
            byte[] record = saveStore.getRecord(1);
            ByteArrayInputStream byteStream;
            DataInputStream in = new DataInputStream(byteStream = new ByteArrayInputStream(record));

            byte levelIndex;
            for(levelIndex = 0; levelIndex < 4; ++levelIndex) {
                levelCounts[levelIndex] = in.readByte();
            }

            score = in.readInt();

            for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                GameTimer.counts[levelIndex] = in.readInt();
            }

            for(levelIndex = 0; levelIndex < 40; ++levelIndex) {
                GameTimer.levelRatings[levelIndex + 1] = in.readByte();
            }

            for(levelIndex = 0; levelIndex < 6; ++levelIndex) {
                for(byte controlIndex = 0; controlIndex < 5; ++controlIndex) {
                    GameTimer.reached[levelIndex][controlIndex] = in.readBoolean();
                }
            }

            ScreenRenderer.drawOverlay = in.readBoolean();
            in.close();
            byteStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Frees everything the previous scene loaded, sets appState and then loads the new scene's
     * assets. No imgs or sprites slot outlives a scene change, so each branch below reloads
     * everything its scene draws; this is why the same files, such as 20.png, appear in several
     * loaders.
     */
    public final void changeScene(short sceneId) {
        inputHandler.release(26);

        for(int i = 0; i < ScreenRenderer.imgs.length; ++i) {
            ScreenRenderer.imgs[i] = null;
        }

        for(int i = 0; i < ScreenRenderer.sprites.length; ++i) {
            ScreenRenderer.sprites[i] = null;
        }

        ScreenRenderer.background = null;
        // Every image reference has just been dropped, so asking for a collection here lets that
        // memory be reclaimed before the new scene loads its own images.
        System.gc();
        // Game state is kept when entering scene 2 (loading) or scene 3 (playing), so whatever the
        // stage script sets up during loading is what scene 3 plays. Every other scene starts from
        // gameWorld.reset().
        if (sceneId != 2 && sceneId != 3) {
            gameWorld.reset();
        }

        // The old track is closed only when music is enabled. When it is closed the field stays
        // null until a branch below creates a new player.
        if (musicEnabled && musicPlayer != null) {
            musicPlayer.close();
            musicPlayer = null;
        }

        appState = sceneId;
        switch(sceneId) {
            // Scene 0 needs only the cover picture as its background; update leaves this scene
            // when handleInput sees select or back.
            case 0:
                try {
                    ScreenRenderer.background = Image.createImage("/cover.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1: {
                // Scene 1 is the main menu. Its frame counter is cleared, its menu returns to the
                // first item on the top-level screen, and the first background track is created
                // but not started until the check at the end of this branch.
                ScreenRenderer.paused = false;
                ScreenRenderer.framesDrawn = 0L;
                musicPlayer = new MusicPlayer("yzmusic01.mid", true);

                try {
                    ScreenRenderer.background = Image.createImage("/cover.png");
                } catch (IOException e) {
                    e.printStackTrace();
                }

                for(byte i = 0; i < 6; ++i) {
                    // Gives 80, 720, 1360, 2000, 2640 and 3280 for i from 0 to 5, one value per
                    // entry.
                    ScreenRenderer.levelStars[i] = 80 + i * 640;
                }

                ScreenRenderer.lastState = 0;
                ScreenRenderer.framesDrawn = 0L;
                ScreenRenderer.screenType = -1;
                ScreenRenderer.subScreen = 0;
                // Sprite slots 0 and 1 both hold the ui5 sheet; the second starts on animation 1
                // so the two show different tracks.
                AnimatedSprite sprite = new AnimatedSprite(100);
                sprite.load("ui5", new String[]{"ui5"});
                sprite.visible = true;
                ScreenRenderer.sprites[0] = sprite;
                sprite = new AnimatedSprite(101);
                sprite.load("ui5", new String[]{"ui5"});
                sprite.visible = true;
                sprite.setAnimation((byte)1);
                ScreenRenderer.sprites[1] = sprite;

                try {
                    // Each path is GameConfig.imageDir plus a file name. The first load that
                    // throws skips every later line in this try, leaving those slots and sprites
                    // unset, and only prints a message.
                    StringBuffer startPath = new StringBuffer();
                    ScreenRenderer.imgs[0] = Image.createImage(startPath.append(GameConfig.imageDir).append("start.png").toString());
                    ScreenRenderer.imgs[1] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("success.png").toString());
                    ScreenRenderer.imgs[3] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("help.png").toString());
                    ScreenRenderer.imgs[5] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("about.png").toString());
                    ScreenRenderer.imgs[7] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("exit.png").toString());
                    ScreenRenderer.imgs[2] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("delete.png").toString());
                    ScreenRenderer.imgs[6] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("more.png").toString());
                    ScreenRenderer.imgs[4] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("set.png").toString());
                    ScreenRenderer.imgs[63] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("101.png").toString());
                    // Transform 2 is Sprite.TRANS_MIRROR, so slot 64 holds a left-right mirrored
                    // copy of the image in slot 63.
                    ScreenRenderer.imgs[64] = Image.createImage(ScreenRenderer.imgs[63], 0, 0, ScreenRenderer.imgs[63].getWidth(), ScreenRenderer.imgs[63].getHeight(), 2);
                    ScreenRenderer.imgs[65] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("70.png").toString());
                    ScreenRenderer.imgs[66] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("71.png").toString());
                    ScreenRenderer.imgs[67] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("199.png").toString());
                    ScreenRenderer.imgs[10] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("6.png").toString());
                    ScreenRenderer.imgs[11] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("4.png").toString());
                    ScreenRenderer.imgs[13] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("1.png").toString());
                    ScreenRenderer.imgs[12] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("7.png").toString());
                    ScreenRenderer.imgs[14] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("1_1.png").toString());
                    ScreenRenderer.imgs[38] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("z.png").toString());
                    ScreenRenderer.imgs[42] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("back.png").toString());
                    ScreenRenderer.imgs[47] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("239.png").toString());
                    ScreenRenderer.imgs[48] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("027.png").toString());
                    ScreenRenderer.imgs[49] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("028.png").toString());
                    ScreenRenderer.imgs[50] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("d.png").toString());
                    sprite = new AnimatedSprite(105);
                    sprite.load("xuanguan", new String[]{"2", "3", "5", "50", "11", "59"});
                    sprite.visible = true;
                    ScreenRenderer.sprites[2] = sprite;
                    sprite = new AnimatedSprite(104);
                    sprite.load("anjian", new String[]{"24", "25"});
                    sprite.visible = true;
                    ScreenRenderer.sprites[5] = sprite;
                    // Sets 2 and 0 fill slots 28 to 37 and 52 to 61; see loadDigitImages.
                    loadDigitImages(2);
                    loadDigitImages(0);
                } catch (IOException e) {
                    System.out.println(new StringBuffer().append("主界面图片初始化错误！").append(e).toString());
                }

                // Called outside the try above, so the achievement images still load even if one
                // of the menu images failed.
                loadAchievementImages();
                // When musicVolume is 0 this branch neither plays nor stops the new track, and
                // update's per-frame music check decides instead.
                if (musicPlayer != null && musicVolume != 0) {
                    if (musicEnabled) {
                        musicPlayer.play(musicVolume);
                    } else {
                        musicPlayer.stop();
                    }
                }
                break;
            }
            case 2: {
                // With the guide overlay on, the guide restarts at step 1 every time a stage
                // loads; checkGuideSteps and the play-mode input branch read this value.
                if (ScreenRenderer.drawOverlay) {
                    ScreenRenderer.dialogType = 1;
                }

                String[] labels = Drawable.tipTexts;
                int labelCount = Drawable.tipTexts.length;
                // Cycles through the loading tips, one per stage load, and wraps back to 0 after
                // the last one.
                ++this.tipIndex;
                if (this.tipIndex > labelCount - 1) {
                    this.tipIndex = 0;
                }

                // The current tip text is shown in a scrolling dialog that stays in messageBox
                // while the stage loads.
                TextDialog dialog = new TextDialog(labels[this.tipIndex], 240, 3);
                messageBox = dialog;
                dialog.scrolling = true;
                stageReady = false;
                // Stages below 10 get a leading zero, so stage 7 runs stage07.s and stage 12 runs
                // stage12.s.
                if (stageNumber < 10) {
                    this.stageLoader.executeCommand(new StringBuffer().append("stage0").append(String.valueOf(stageNumber)).append(".s").toString());
                } else {
                    this.stageLoader.executeCommand(new StringBuffer().append("stage").append(String.valueOf(stageNumber)).append(".s").toString());
                }

                try {
                    // Slots 26 and 27 are only loaded here, so they exist only while scene 2 is
                    // showing.
                    ScreenRenderer.imgs[26] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("72.png").toString());
                    ScreenRenderer.imgs[27] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("73.png").toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The loading animation is a path actor created at (-100, -100) on the hero0 sheet
                // and set to animation 7; update steps its frame once per tick while loading.
                ScreenRenderer.pathActorProgress = new PathActor(-1, (short)-1, -100, -100, (byte)0, "hero0", new String[]{"hero0"});
                ScreenRenderer.pathActorProgress.solid = true;
                ScreenRenderer.pathActorProgress.active = true;
                ScreenRenderer.pathActorProgress.setAnimation((byte)7);
                // One flag per Drawable.PROGRESS_MARKS entry, all false at the start of each load.
                ScreenRenderer.progressFlags = new boolean[Drawable.PROGRESS_MARKS];

                for(byte i = 0; i < Drawable.PROGRESS_MARKS; ++i) {
                    ScreenRenderer.progressFlags[i] = false;
                }
                break;
            }
            case 3:
                // Scene 3 is play. Stage images always load; the guide images load only while the
                // overlay flag is on.
                this.loadStageImages();
                if (ScreenRenderer.drawOverlay) {
                    loadGuideImages();
                }

                // screenType -1 means no panel is open. update only ticks the world with this
                // value, and handleInput only moves the player in this state.
                ScreenRenderer.screenType = -1;
                ScreenRenderer.subScreen = -1;
                GameTimer.tick = 0;
                // The start time is set 5000 ms in the past, so anything timed from it already
                // sees five seconds gone when the stage begins.
                ScreenRenderer.messageStartTime = System.currentTimeMillis() - 5000L;
                stageReady = true;

                // Every unlockedLevels flag starts the stage false; play-mode keys and the pause
                // menu set them again.
                for(byte i = 0; i < ScreenRenderer.unlockedLevels.length; ++i) {
                    ScreenRenderer.unlockedLevels[i] = false;
                }

                // Each band of ten stages has its own track: stages 1 to 10 use the first file, 11
                // to 20 the second and so on, so stage 15 plays yzmusic02.mid.
                if (stageNumber <= 10) {
                    musicPlayer = new MusicPlayer("yzmusic01.mid", true);
                } else if (stageNumber <= 20) {
                    musicPlayer = new MusicPlayer("yzmusic02.mid", true);
                } else if (stageNumber <= 30) {
                    musicPlayer = new MusicPlayer("yzmusic03.mid", true);
                } else if (stageNumber <= 40) {
                    musicPlayer = new MusicPlayer("yzmusic04.mid", true);
                }

                // A volume of 0 stops the new track even when music is enabled.
                if (musicEnabled && musicVolume != 0) {
                    musicPlayer.play(musicVolume);
                } else {
                    musicPlayer.stop();
                }
                break;
            case 4:
            default:
                break;
            case 5:
                // Scene 5 needs only the button sprite and three images, all loaded by
                // loadHelpImages.
                loadHelpImages();
                break;
            case 6:
                // The first arrival in scene 6 turns the guide overlay off for good and saves
                // that, so the stage 1 guide shows only until this scene is first reached;
                // resetProgress turns it back on.
                if (ScreenRenderer.drawOverlay) {
                    ScreenRenderer.drawOverlay = false;
                    saveGame();
                }

                this.loadMenuAssets();
                break;
            case 7: {
                // The logo sprite goes in slot 11, which update watches to leave scene 7 once the
                // animation ends.
                AnimatedSprite sprite = new AnimatedSprite(111);
                sprite.load("logo", new String[]{"bg", "logo3", "logo2", "logo5"});
                sprite.visible = true;
                ScreenRenderer.sprites[11] = sprite;
            }
        }

    }

    /**
     * Called once per frame: input is handled first, so a scene change it makes is already in
     * effect for the music check and the scene logic that follow in the same call.
     */
    public final void update() {
        this.handleInput();
        if (musicPlayer != null) {
            // Keeps the player in step with musicEnabled: play is called while music is on and
            // isStopped is not 0, and stop while music is off and isStopped is not 1.
            if (musicEnabled && MusicPlayer.isStopped != 0) {
                musicPlayer.play(musicVolume);
            } else if (!musicEnabled && MusicPlayer.isStopped != 1) {
                musicPlayer.stop();
            }
        }

        switch(appState) {
            // While loading, the script parser advances one step per frame. When the stage loader
            // reports paused, the scene switches to play.
            case 2:
                ScriptRunner.parser.step();
                ScreenRenderer.pathActorProgress.nextFrame();
                if (this.stageLoader.paused) {
                    this.changeScene((short)3);
                }
            default:
                break;
            case 3:
                // The world only moves when no panel is open; any pause, settings or map panel
                // freezes it.
                if (ScreenRenderer.screenType == -1) {
                    gameWorld.tick();
                    // Counts play ticks; a move made while following a target resets it to 0.
                    ++Player2.waitCounter;
                }
                break;
            case 7:
                // The logo animation has reached its last frame.
                if (ScreenRenderer.sprites[11].frameIndex == ScreenRenderer.sprites[11].sheet.tracks[0].frameCount - 1) {
                    // After the logo, the main menu opens on its top-level screen.
                    this.changeScene((short)1);
                    ScreenRenderer.screenType = 0;
                }
        }

        System.gc();
    }

    /**
     * Sets the shared font before every frame and counts frames in framesDrawn, which entering
     * scene 1 resets to 0.
     */
    public final void render(Graphics graphics) {
        graphics.setFont(font);
        switch(appState) {
            case 0:
                // The sound prompt is drawn only when drawSplash returns false.
                if (!Achievements.getInstance().drawSplash(graphics)) {
                    ScreenRenderer.drawSoundPrompt(graphics);
                }
                break;
            case 1:
                ScreenRenderer.drawGameScreen(graphics);
                break;
            case 2:
                // The loading screen clears the whole screen to black before drawing the progress
                // bar, so nothing from the last scene shows through.
                graphics.setClip(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, SceneManager.screenWidth, SceneManager.screenHeight);
                ScreenRenderer.drawProgressBar(graphics);
                break;
            case 3:
                ScreenRenderer.drawFrame(graphics);
            case 4:
            default:
                break;
            case 5:
                // Scene 5 draws the game world first and then drawWinScreen on top of it.
                gameWorld.render(graphics);
                ScreenRenderer.drawWinScreen(graphics);
                break;
            case 6:
                ScreenRenderer.drawSettings(graphics);
                break;
            case 7:
                ScreenRenderer.drawLoading(graphics);
        }

        ++ScreenRenderer.framesDrawn;
    }

    /**
     * Reads this frame's keys and changes menu indices, starts scenes or moves the player. Most
     * branches use if/else chains or return early, so only the first matching key is acted on in a
     * call.
     */
    private void handleInput() {
        // While a prompt is showing, the volume is forced to 0 every frame and all other input is
        // ignored. Confirm closes the prompt, restores music as musicEnabled says and clears the
        // keys so the same press does nothing more.
        if (SceneManager.showingPrompt) {
            if (musicPlayer != null) {
                musicPlayer.setVolume(0);
            }

            if (InputHandler.confirmPressed(true)) {
                SceneManager.showingPrompt = false;
                if (musicPlayer != null) {
                    if (musicEnabled) {
                        musicPlayer.play(musicVolume);
                    } else {
                        musicPlayer.stop();
                    }
                }

                InputHandler.clearKeys();
            }

        } else {
            switch(appState) {
                case 0:
                    // Select turns music on. Back also sets musicEnabled but sets the volume to 0,
                    // so the track stays silent until the volume is raised in settings. Both paths
                    // set ScreenRenderer.paused and start the logo scene.
                    if (InputHandler.selectPressed()) {
                        musicEnabled = true;
                        ScreenRenderer.paused = true;
                        this.changeScene((short)7);
                    } else if (InputHandler.backPressed()) {
                        musicVolume = 0;
                        musicEnabled = true;
                        ScreenRenderer.paused = true;
                        this.changeScene((short)7);
                    }
                    break;
                case 1:
                    // The top-level menu is a ring of eight items, subScreen 0 to 7. Left or up
                    // moves back and right or down moves forward, wrapping at both ends, so left
                    // from item 0 gives item 7.
                    switch(ScreenRenderer.screenType) {
                        case 0:
                            if (!InputHandler.leftPressed(true) && !InputHandler.upPressed(true)) {
                                if (!InputHandler.rightPressed(true) && !InputHandler.downPressed(true)) {
                                    if (InputHandler.confirmPressed(true)) {
                                        // Confirm on item 6 does nothing.
                                        if (ScreenRenderer.subScreen == 6) {
                                            return;
                                        }

                                        // Confirm opens the item's panel as screenType 1 and keeps
                                        // subScreen as the panel id. Item 0 sets stage to -1,
                                        // which that panel turns into 0 on its next frame; item 1
                                        // sets stage to 0 as its row index.
                                        ScreenRenderer.screenType = 1;
                                        switch(ScreenRenderer.subScreen) {
                                            case 0:
                                                ScreenRenderer.stage = -1;
                                                return;
                                            case 1:
                                                ScreenRenderer.stage = 0;
                                            default:
                                                return;
                                        }
                                    }

                                    // Key 10, pressed or released, clears flag 0.
                                    if (InputHandler.keyReleased(10, false) || InputHandler.keyPressed(10, false)) {
                                        ScreenRenderer.unlockedLevels[0] = false;
                                    }
                                } else {
                                    ++ScreenRenderer.subScreen;
                                    if (ScreenRenderer.subScreen > 7) {
                                        ScreenRenderer.subScreen = 0;
                                    }
                                }
                            } else {
                                --ScreenRenderer.subScreen;
                                if (ScreenRenderer.subScreen < 0) {
                                    ScreenRenderer.subScreen = 7;
                                }
                            }
                            break;
                        case 1:
                            // Each panel is chosen by subScreen, the same number as the menu item
                            // that opened it.
                            switch(ScreenRenderer.subScreen) {
                                case 0:
                                    // Level select works at two depths. stage is the group of ten
                                    // (0 to 3); selectedCell -1 means the group is being chosen,
                                    // and 0 to 9 means a level inside it is being chosen.
                                    switch(ScreenRenderer.stage) {
                                        case -1:
                                            ScreenRenderer.stage = 0;
                                            return;
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                            // A cell is selected, so the arrow keys move inside
                                            // the group's grid.
                                            if (ScreenRenderer.selectedCell != -1) {
                                                if (InputHandler.leftPressed(true)) {
                                                    savedCursor = ScreenRenderer.selectedCell;
                                                    // Left wraps from cell 0 to 9, and right below wraps
                                                    // from 9 to 0.
                                                    if (ScreenRenderer.selectedCell > 0) {
                                                        --ScreenRenderer.selectedCell;
                                                    } else {
                                                        ScreenRenderer.selectedCell = 9;
                                                    }
                                                } else if (InputHandler.rightPressed(true)) {
                                                    savedCursor = ScreenRenderer.selectedCell;
                                                    if (ScreenRenderer.selectedCell < 9) {
                                                        ++ScreenRenderer.selectedCell;
                                                    } else {
                                                        ScreenRenderer.selectedCell = 0;
                                                    }
                                                } else if (InputHandler.upPressed(true)) {
                                                    savedCursor = ScreenRenderer.selectedCell;
                                                    stepSelection(true);
                                                } else if (InputHandler.downPressed(true)) {
                                                    savedCursor = ScreenRenderer.selectedCell;
                                                    stepSelection(false);
                                                } else if (InputHandler.keyPressed(5, true) || InputHandler.keyPressed(24, true)) {
                                                    byte level;
                                                    if ((level = (byte)(ScreenRenderer.selectedCell + 1)) != -1) {
                                                        switch(ScreenRenderer.stage) {
                                                            case 0:
                                                                stageNumber = (short)level;
                                                                break;
                                                            case 1:
                                                                stageNumber = (short)(level + 10);
                                                                break;
                                                            case 2:
                                                                stageNumber = (short)(level + 20);
                                                                break;
                                                            case 3:
                                                                stageNumber = (short)(level + 30);
                                                        }

                                                        // Stage 5 and above start only when purchase(1)
                                                        // returns true; otherwise the player stays in level
                                                        // select.
                                                        if (stageNumber >= 5 && !achievements.purchase((byte)1)) {
                                                            return;
                                                        }

                                                        this.changeScene((short)2);
                                                    }
                                                } else if (InputHandler.keyPressed(25, true)) {
                                                    // Key 25 goes back to choosing a group.
                                                    ScreenRenderer.selectedCell = -1;
                                                }

                                                // Levels not yet unlocked cannot be selected.
                                                if (ScreenRenderer.selectedCell + 1 > levelCounts[ScreenRenderer.stage]) {
                                                    ScreenRenderer.selectedCell = savedCursor;
                                                }

                                                return;
                                            }

                                            // Group mode: key 25 goes back to the top menu, left
                                            // and right cycle the four groups with wrap, and keys
                                            // 5 or 24 open the group at cell 0.
                                            if (InputHandler.keyPressed(25, true)) {
                                                ScreenRenderer.unlockedLevels[0] = false;
                                                ScreenRenderer.stage = 0;
                                                ScreenRenderer.screenType = 0;
                                            } else if (InputHandler.leftPressed(true)) {
                                                if (ScreenRenderer.stage > 0) {
                                                    --ScreenRenderer.stage;
                                                } else {
                                                    ScreenRenderer.stage = 3;
                                                }
                                            } else if (InputHandler.rightPressed(true)) {
                                                if (ScreenRenderer.stage < 3) {
                                                    ++ScreenRenderer.stage;
                                                } else {
                                                    ScreenRenderer.stage = 0;
                                                }
                                            } else if (InputHandler.keyPressed(5, true) || InputHandler.keyPressed(24, true)) {
                                                ScreenRenderer.selectedCell = 0;
                                            }
                                            return;
                                        default:
                                            return;
                                    }
                                case 1:
                                    // This panel has two depths. With pendingAction 0, up and down
                                    // move stage as a row index; confirm opens the second depth,
                                    // where selectedRow runs from 0 to 4 with no wrap and
                                    // releasing key 25 goes back.
                                    if (ScreenRenderer.pendingAction == 0) {
                                        // Flag 0 is set while key 25 is held and cleared when it
                                        // is released, at which point the panel closes and
                                        // screenType falls back to 0.
                                        if (InputHandler.keyPressed(25, false)) {
                                            ScreenRenderer.unlockedLevels[0] = true;
                                        } else if (InputHandler.keyReleased(25, true)) {
                                            ScreenRenderer.unlockedLevels[0] = false;
                                            ScreenRenderer.stage = -1;
                                            --ScreenRenderer.screenType;
                                        } else if (InputHandler.upPressed(true)) {
                                            if (ScreenRenderer.stage > 0) {
                                                --ScreenRenderer.stage;
                                            }
                                        } else if (InputHandler.downPressed(true)) {
                                            // The index is kept between 0 and the last
                                            // hudLabels entry, with no wrap.
                                            if (ScreenRenderer.stage < Drawable.hudLabels.length - 1) {
                                                ++ScreenRenderer.stage;
                                            }
                                        } else if (InputHandler.confirmPressed(true)) {
                                            ScreenRenderer.pendingAction = 1;
                                            ScreenRenderer.selectedRow = 0;
                                        }
                                    } else if (InputHandler.keyReleased(25, true)) {
                                        ScreenRenderer.pendingAction = 0;
                                        ScreenRenderer.selectedRow = -1;
                                    } else if (InputHandler.upPressed(true)) {
                                        if (ScreenRenderer.selectedRow > 0) {
                                            --ScreenRenderer.selectedRow;
                                        }
                                    } else if (InputHandler.downPressed(true)) {
                                        if (ScreenRenderer.selectedRow < 4) {
                                            ++ScreenRenderer.selectedRow;
                                        }
                                    }
                                    return;
                                default:
                                    return;
                                case 2:
                                    // Select wipes all progress through resetProgress before
                                    // closing the panel; back closes it and leaves progress alone.
                                    if (InputHandler.selectPressed()) {
                                        resetProgress();
                                        ScreenRenderer.stage = -1;
                                        --ScreenRenderer.screenType;
                                    } else if (InputHandler.backPressed()) {
                                        ScreenRenderer.stage = -1;
                                        --ScreenRenderer.screenType;
                                    }
                                    return;
                                case 3:
                                    // Key 23 moves forward through the help pages and key 22 moves
                                    // back; key 25 behaves as in the panels above.
                                    if (InputHandler.keyPressed(25, false)) {
                                        ScreenRenderer.unlockedLevels[0] = true;
                                    } else if (InputHandler.keyReleased(25, true)) {
                                        ScreenRenderer.unlockedLevels[0] = false;
                                        ScreenRenderer.stage = -1;
                                        --ScreenRenderer.screenType;
                                    } else if (InputHandler.keyPressed(23, true)) {
                                        ++ScreenRenderer.helpPage;
                                        // helpPage cycles through 0 to 4 in both directions.
                                        if (ScreenRenderer.helpPage > 4) {
                                            ScreenRenderer.helpPage = 0;
                                        }
                                    } else if (InputHandler.keyPressed(22, true)) {
                                        --ScreenRenderer.helpPage;
                                        if (ScreenRenderer.helpPage < 0) {
                                            ScreenRenderer.helpPage = 4;
                                        }
                                    }
                                    return;
                                case 4:
                                    // Volume moves 20 per press, clamped to 0 and 100, so from 100
                                    // it goes 80, 60, 40, 20, 0. The new value is applied to the
                                    // current track at once.
                                    if (InputHandler.keyPressed(25, true)) {
                                        ScreenRenderer.stage = -1;
                                        --ScreenRenderer.screenType;
                                    } else if (InputHandler.leftPressed(true)) {
                                        musicVolume = (short)(musicVolume - 20);
                                        if (musicVolume < 0) {
                                            musicVolume = 0;
                                        }

                                        musicPlayer.setVolume(musicVolume);
                                    } else if (InputHandler.rightPressed(true)) {
                                        musicVolume = (short)(musicVolume + 20);
                                        if (musicVolume > 100) {
                                            musicVolume = 100;
                                        }

                                        musicPlayer.setVolume(musicVolume);
                                    }
                                    return;
                                case 5:
                                    if (InputHandler.keyPressed(25, false)) {
                                        ScreenRenderer.unlockedLevels[0] = true;
                                    } else if (InputHandler.keyReleased(25, true)) {
                                        ScreenRenderer.unlockedLevels[0] = false;
                                        ScreenRenderer.stage = -1;
                                        --ScreenRenderer.screenType;
                                    }
                                    return;
                                // Select calls gotoURL on the midlet class; back closes the panel.
                                case 6:
                                    if (InputHandler.selectPressed()) {
                                        DBAgameMidlet.gotoURL();
                                    } else if (InputHandler.backPressed()) {
                                        ScreenRenderer.stage = -1;
                                        --ScreenRenderer.screenType;
                                    }
                                    return;
                                case 7:
                                    if (InputHandler.selectPressed()) {
                                        // Select clears Dialog.running; back closes the panel.
                                        Dialog.running = false;
                                    } else if (InputHandler.backPressed()) {
                                        ScreenRenderer.stage = -1;
                                        --ScreenRenderer.screenType;
                                    }
                                    return;
                            }
                        default:
                            return;
                    }
                    break;
                case 3:
                    // Scene 3 input depends on which panel is open. screenType 0 with subScreen 0
                    // to 7 is one of the in-game panels; anything else is live play.
                    if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 0) {
                        if (InputHandler.downPressed(true)) {
                            // The pause menu cursor stops at both ends of Drawable.menuLabels and
                            // does not wrap.
                            if (ScreenRenderer.selectedIndex < Drawable.menuLabels.length - 1) {
                                ++ScreenRenderer.selectedIndex;
                                return;
                            }
                        } else if (InputHandler.upPressed(true)) {
                            if (ScreenRenderer.selectedIndex > 0) {
                                --ScreenRenderer.selectedIndex;
                                return;
                            }
                        } else if (InputHandler.confirmPressed(true)) {
                            // Item 0 resumes play; item 1 reloads the same stageNumber through
                            // scene 2; items 2 to 5 open the volume, help, return-to-menu and exit
                            // panels.
                            switch(ScreenRenderer.selectedIndex) {
                                case 0:
                                    ScreenRenderer.screenType = -1;
                                    ScreenRenderer.subScreen = -1;
                                    // Resuming clears flags 0 and 3.
                                    ScreenRenderer.unlockedLevels[0] = false;
                                    ScreenRenderer.unlockedLevels[3] = false;
                                    break;
                                case 1:
                                    ScreenRenderer.unlockedLevels[4] = false;
                                    this.changeScene((short)2);
                                    break;
                                case 2:
                                    ScreenRenderer.subScreen = 1;
                                    break;
                                case 3:
                                    ScreenRenderer.subScreen = 2;
                                    break;
                                case 4:
                                    ScreenRenderer.subScreen = 4;
                                    break;
                                case 5:
                                    ScreenRenderer.subScreen = 5;
                            }

                            return;
                        }
                    } else if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 1) {
                        // Volume panel: key 25 goes back to the pause menu, and left and right
                        // change the volume as in the main menu's settings panel.
                        if (InputHandler.keyPressed(25, true)) {
                            ScreenRenderer.screenType = 0;
                            ScreenRenderer.subScreen = 0;
                            return;
                        }

                        if (InputHandler.leftPressed(true)) {
                            musicVolume = (short)(musicVolume - 20);
                            if (musicVolume < 0) {
                                musicVolume = 0;
                            }

                            musicPlayer.setVolume(musicVolume);
                            return;
                        }

                        if (InputHandler.rightPressed(true)) {
                            musicVolume = (short)(musicVolume + 20);
                            if (musicVolume > 100) {
                                musicVolume = 100;
                            }

                            musicPlayer.setVolume(musicVolume);
                            return;
                        }
                    } else if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 2) {
                        // Help panel: key 25 goes back to the pause menu, and keys 23 and 22 step
                        // through pages 0 to 4 with wrap.
                        if (InputHandler.keyPressed(25, true)) {
                            ScreenRenderer.screenType = 0;
                            ScreenRenderer.subScreen = 0;
                            return;
                        }

                        if (InputHandler.keyPressed(23, true)) {
                            ++ScreenRenderer.helpPage;
                            if (ScreenRenderer.helpPage > 4) {
                                ScreenRenderer.helpPage = 0;
                            }
                            return;
                        }

                        if (InputHandler.keyPressed(22, true)) {
                            --ScreenRenderer.helpPage;
                            if (ScreenRenderer.helpPage < 0) {
                                ScreenRenderer.helpPage = 4;
                                return;
                            }
                        }
                    } else if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 3) {
                        // Map view: each direction moves the view 20 pixels, and key 25 goes
                        // straight back to play rather than to the pause menu.
                        if (InputHandler.downPressed(false)) {
                            scrollY += 20;
                        } else if (InputHandler.upPressed(false)) {
                            scrollY -= 20;
                        } else if (InputHandler.leftPressed(false)) {
                            scrollX -= 20;
                        } else if (InputHandler.rightPressed(false)) {
                            scrollX += 20;
                        } else if (InputHandler.keyPressed(25, true)) {
                            ScreenRenderer.screenType = -1;
                            ScreenRenderer.subScreen = -1;
                        }

                        // Keep the view inside the map.
                        if (scrollX + SceneManager.screenWidth > Game.level.mapPixelWidth) {
                            scrollX = Game.level.mapPixelWidth - SceneManager.screenWidth;
                        }

                        if (scrollY + SceneManager.screenHeight > Game.level.mapPixelHeight) {
                            scrollY = Game.level.mapPixelHeight - SceneManager.screenHeight;
                        }

                        // The lower bound is applied after the upper one, so a map narrower than
                        // the screen ends at 0. For example, map width 200 with screen 240 first
                        // gives -40, then 0.
                        if (scrollX < 0) {
                            scrollX = 0;
                        }

                        if (scrollY < 0) {
                            scrollY = 0;
                            return;
                        }
                    } else if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 5) {
                        // Exit panel: up and down pick the button; confirm on button 0 clears
                        // Dialog.running, and on button 1 goes back to the pause menu.
                        if (InputHandler.upPressed(true)) {
                            ScreenRenderer.focusedButton = 0;
                            return;
                        }

                        if (InputHandler.downPressed(true)) {
                            ScreenRenderer.focusedButton = 1;
                            return;
                        }

                        if (InputHandler.keyPressed(5, true) || InputHandler.keyPressed(24, true)) {
                            if (ScreenRenderer.focusedButton == 0) {
                                Dialog.running = false;
                            }

                            if (ScreenRenderer.focusedButton == 1) {
                                ScreenRenderer.screenType = 0;
                                ScreenRenderer.subScreen = 0;
                                return;
                            }
                        }
                    } else if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 4) {
                        // Return-to-menu panel: confirm on button 0 goes to scene 1 and sets
                        // ScreenRenderer.paused; button 1 goes back to the pause menu.
                        if (InputHandler.upPressed(true)) {
                            ScreenRenderer.focusedButton = 0;
                            return;
                        }

                        if (InputHandler.downPressed(true)) {
                            ScreenRenderer.focusedButton = 1;
                            return;
                        }

                        if (InputHandler.keyPressed(5, true) || InputHandler.keyPressed(24, true)) {
                            if (ScreenRenderer.focusedButton == 0) {
                                this.changeScene((short)1);
                                ScreenRenderer.screenType = 0;
                                ScreenRenderer.subScreen = 0;
                                ScreenRenderer.paused = true;
                            }

                            if (ScreenRenderer.focusedButton == 1) {
                                ScreenRenderer.screenType = 0;
                                ScreenRenderer.subScreen = 0;
                                return;
                            }
                        }
                    } else if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 6) {
                        // Panels 6 and 7 form a pair. In 6, button 0 restarts the stage and button
                        // 1 opens 7; in 7, button 0 goes to the main menu and button 1 goes back
                        // to 6.
                        if (InputHandler.upPressed(true)) {
                            ScreenRenderer.focusedButton = 0;
                            return;
                        }

                        if (InputHandler.downPressed(true)) {
                            ScreenRenderer.focusedButton = 1;
                            return;
                        }

                        if (InputHandler.keyPressed(5, true) || InputHandler.keyPressed(24, true)) {
                            if (ScreenRenderer.focusedButton == 0) {
                                this.changeScene((short)2);
                            }

                            if (ScreenRenderer.focusedButton == 1) {
                                ScreenRenderer.subScreen = 7;
                                return;
                            }
                        }
                    } else if (ScreenRenderer.screenType == 0 && ScreenRenderer.subScreen == 7) {
                        if (InputHandler.upPressed(true)) {
                            ScreenRenderer.focusedButton = 0;
                            return;
                        }

                        if (InputHandler.downPressed(true)) {
                            ScreenRenderer.focusedButton = 1;
                            return;
                        }

                        if (InputHandler.keyPressed(5, true) || InputHandler.keyPressed(24, true)) {
                            if (ScreenRenderer.focusedButton == 0) {
                                this.changeScene((short)1);
                                ScreenRenderer.screenType = 0;
                                ScreenRenderer.subScreen = 0;
                                ScreenRenderer.paused = true;
                            }

                            if (ScreenRenderer.focusedButton == 1) {
                                ScreenRenderer.screenType = 0;
                                ScreenRenderer.subScreen = 6;
                                return;
                            }
                        }
                    } else {
                        // Live play: key 25 opens the pause menu and sets flag 0, and key 26 opens
                        // the map view.
                        if (InputHandler.keyPressed(25, true)) {
                            ScreenRenderer.unlockedLevels[0] = true;
                            ScreenRenderer.screenType = 0;
                            ScreenRenderer.subScreen = 0;
                            return;
                        }

                        if (InputHandler.keyPressed(26, true)) {
                            ScreenRenderer.screenType = 0;
                            ScreenRenderer.subScreen = 3;
                            return;
                        }

                        // Releasing key 1 or key 2 sets flag 1 or flag 2.
                        if (InputHandler.keyReleased(1, true)) {
                            ScreenRenderer.unlockedLevels[1] = true;
                        } else if (InputHandler.keyReleased(2, true)) {
                            ScreenRenderer.unlockedLevels[2] = true;
                        } else if (Game.player.facing == 0) {
                            // During the stage 1 guide, keys 5 or 24 mark the guide as started and
                            // disable the button for the current step: steps 0 and 1 share button
                            // 1, and steps 3 and 4 share button 3.
                            if (stageNumber == 1 && ScreenRenderer.drawOverlay && (InputHandler.keyPressed(5, true) || InputHandler.keyPressed(24, true))) {
                                ScreenRenderer.guideStarted = true;
                                switch(ScreenRenderer.dialogType) {
                                    case 0:
                                    case 1:
                                        ScreenRenderer.buttonEnabled[1] = false;
                                        break;
                                    case 2:
                                        ScreenRenderer.buttonEnabled[2] = false;
                                        break;
                                    case 3:
                                    case 4:
                                        ScreenRenderer.buttonEnabled[3] = false;
                                        break;
                                    case 5:
                                        ScreenRenderer.buttonEnabled[5] = false;
                                        break;
                                    case 6:
                                        ScreenRenderer.buttonEnabled[6] = false;
                                }
                            }

                            if (Game.level == null) {
                                return;
                            }

                            // The layer is indexed [column][row], so tiles.length is the column
                            // count and tiles[0].length the row count.
                            byte[][] tiles = Game.level.getOverlayLayer();
                            if (InputHandler.downPressed(false)) {
                                // While the guide blocks this key, the move is skipped entirely.
                                if (checkGuideSteps()) {
                                    return;
                                }

                                if (moveAllowed[1]) {
                                    // For a player at (80, 96), down checks column (80 - 16) / 32
                                    // = 2 and row 96 / 32 = 3. Up checks row (96 - 64) / 32 = 1,
                                    // left checks column (80 - 48) / 32 = 1 and row 2, and right
                                    // checks column 3 and row 2. All four branches look at the
                                    // cell next to column 2, row 2.
                                    int column = (Game.player.posX - 16) / 32;
                                    int row = Game.player.posY / 32;
                                    byte tile = column == -1 || row == -1 || column == tiles.length || row == tiles[0].length ? 0 : tiles[column][row];
                                    // The move starts if the neighbouring tile is 0 or the player
                                    // is not blocked there; a cell outside the map reads as 0.
                                    if (column == -1 || row == -1 || column == tiles.length || row == tiles[0].length || tile == 0 || !Game.player.isBlockedFor(tiles, column, row, (byte)5) && tile != 0) {
                                        Game.player.setDirection((byte)5);
                                        Game.player.startMoving();
                                    }
                                } else {
                                    Game.player.setAnimation((byte)0);
                                }

                                inputHandler.release(21);
                                return;
                            } else if (InputHandler.upPressed(false)) {
                                if (checkGuideSteps()) {
                                    return;
                                }

                                if (moveAllowed[0]) {
                                    int column = (Game.player.posX - 16) / 32;
                                    int row = (Game.player.posY - 64) / 32;
                                    byte tile = column == -1 || row == -1 || column == tiles.length || row == tiles[0].length ? 0 : tiles[column][row];
                                    if (column == -1 || row == -1 || column == tiles.length || row == tiles[0].length || tile == 0 || !Game.player.isBlockedFor(tiles, column, row, (byte)4) && tile != 0) {
                                        Game.player.setDirection((byte)4);
                                        Game.player.startMoving();
                                    }
                                } else {
                                    Game.player.setAnimation((byte)1);
                                }

                                inputHandler.release(20);
                                return;
                            } else if (InputHandler.leftPressed(false)) {
                                if (checkGuideSteps()) {
                                    return;
                                }

                                if (moveAllowed[2]) {
                                    // This branch finds the tile with a try instead of a bounds
                                    // test. An index outside the array throws, the catch starts
                                    // scene 2 (reloading the stage), tile stays 0 and the move
                                    // check below still runs.
                                    int column = (Game.player.posX - 48) / 32;
                                    int row = (Game.player.posY - 32) / 32;
                                    byte tile = 0;

                                    try {
                                        tile = tiles[column][row];
                                    } catch (Exception e) {
                                        this.changeScene((short)2);
                                    }

                                    if (column == -1 || row == -1 || column == tiles.length || row == tiles[0].length || tile == 0 || !Game.player.isBlockedFor(tiles, column, row, (byte)6) && tile != 0) {
                                        Game.player.setDirection((byte)6);
                                        Game.player.startMoving();
                                        // Only left and right moves clear Player2.frozen.
                                        Player2.frozen = 0;
                                    }
                                } else {
                                    Game.player.setAnimation((byte)2);
                                }

                                inputHandler.release(22);
                                return;
                            } else if (InputHandler.rightPressed(false)) {
                                if (checkGuideSteps()) {
                                    return;
                                }

                                if (moveAllowed[3]) {
                                    int column = (Game.player.posX + 16) / 32;
                                    int row = (Game.player.posY - 32) / 32;
                                    byte tile = column == -1 || row == -1 || column == tiles.length || row == tiles[0].length ? 0 : tiles[column][row];
                                    if (column == -1 || row == -1 || column == tiles.length || row == tiles[0].length || tile == 0 || !Game.player.isBlockedFor(tiles, column, row, (byte)7) && tile != 0) {
                                        Game.player.setDirection((byte)7);
                                        Game.player.startMoving();
                                        Player2.frozen = 0;
                                    }
                                } else {
                                    Game.player.setAnimation((byte)3);
                                }

                                inputHandler.release(23);
                                return;
                            }
                        } else if (Game.player.facing == 1) {
                            byte[][] tiles = Game.level.getOverlayLayer();
                            if (InputHandler.downPressed(false)) {
                                if (checkGuideSteps()) {
                                    return;
                                }

                                // Without a target, the key does nothing but release its key
                                // index.
                                if (Player2.target != null) {
                                    // Snap the player to the grid cell nearest the target.
                                    int column = Player2.target.posX / 32;
                                    int row = Player2.target.posY / 32;
                                    if (Player2.target.posX % 32 > 16) {
                                        ++column;
                                    }

                                    if (Player2.target.posY % 32 > 16) {
                                        ++row;
                                    }

                                    // Each coordinate is rounded to the nearest cell, with exactly
                                    // 16 rounding down. For example, a target at (85, 70) gives
                                    // column 2 + 1 = 3, since 85 % 32 is 21, and row 2, since 70 %
                                    // 32 is 6, so the player moves to (112, 64).
                                    Game.player.posX = 16 + (column << 5);
                                    Game.player.posY = row << 5;
                                    int tileColumn = (Game.player.posX - 16) / 32;
                                    int tileRow = Game.player.posY / 32;
                                    byte tile = tileColumn == -1 || tileRow == -1 || tileColumn == tiles.length || tileRow == tiles[0].length ? 0 : tiles[tileColumn][tileRow];
                                    // The move is refused only when the cell lies inside the map,
                                    // holds a non-zero tile and isBlockedFor reports it blocked.
                                    // In that case the player faces that way and stands still;
                                    // otherwise it starts moving.
                                    if (tileColumn != -1 && tileRow != -1 && tileColumn != tiles.length && tileRow != tiles[0].length && tile != 0 && (Game.player.isBlockedFor(tiles, tileColumn, tileRow, (byte)5) || tile == 0)) {
                                        Game.player.setDirection((byte)5);
                                        Game.player.stopMoving();
                                        Game.player.setAnimation((byte)0);
                                    } else {
                                        Game.player.setDirection((byte)5);
                                        Game.player.startMoving();
                                    }

                                    // Leaving follow mode: the target and wait counter are
                                    // cleared, and the player is made solid and active again.
                                    Player2.target = null;
                                    Player2.waitCounter = 0;
                                    Game.player.solid = true;
                                    Game.player.active = true;
                                }

                                inputHandler.release(21);
                                return;
                            } else if (InputHandler.upPressed(false)) {
                                if (checkGuideSteps()) {
                                    return;
                                }

                                if (Player2.target != null) {
                                    int column = Player2.target.posX / 32;
                                    int row = Player2.target.posY / 32;
                                    if (Player2.target.posX % 32 > 16) {
                                        ++column;
                                    }

                                    if (Player2.target.posY % 32 > 16) {
                                        ++row;
                                    }

                                    Game.player.posX = 16 + (column << 5);
                                    Game.player.posY = row << 5;
                                    int tileColumn = (Game.player.posX - 16) / 32;
                                    int tileRow = (Game.player.posY - 64) / 32;
                                    byte tile = tileColumn == -1 || tileRow == -1 || tileColumn == tiles.length || tileRow == tiles[0].length ? 0 : tiles[tileColumn][tileRow];
                                    if (tileColumn != -1 && tileRow != -1 && tileColumn != tiles.length && tileRow != tiles[0].length && tile != 0 && (Game.player.isBlockedFor(tiles, tileColumn, tileRow, (byte)4) || tile == 0)) {
                                        Game.player.setDirection((byte)4);
                                        Game.player.stopMoving();
                                        Game.player.setAnimation((byte)1);
                                    } else {
                                        Game.player.setDirection((byte)4);
                                        Game.player.startMoving();
                                    }

                                    Player2.target = null;
                                    Player2.waitCounter = 0;
                                    Game.player.solid = true;
                                    Game.player.active = true;
                                }

                                inputHandler.release(20);
                                return;
                            } else if (InputHandler.leftPressed(false)) {
                                if (checkGuideSteps()) {
                                    return;
                                }

                                if (Player2.target != null) {
                                    int column = Player2.target.posX / 32;
                                    int row = Player2.target.posY / 32;
                                    if (Player2.target.posX % 32 > 16) {
                                        ++column;
                                    }

                                    if (Player2.target.posY % 32 > 16) {
                                        ++row;
                                    }

                                    Game.player.posX = 16 + (column << 5);
                                    Game.player.posY = row << 5;
                                    int tileColumn = (Game.player.posX - 48) / 32;
                                    int tileRow = (Game.player.posY - 32) / 32;
                                    byte tile = tileColumn == -1 || tileRow == -1 || tileColumn == tiles.length || tileRow == tiles[0].length ? 0 : tiles[tileColumn][tileRow];
                                    if (tileColumn != -1 && tileRow != -1 && tileColumn != tiles.length && tileRow != tiles[0].length && tile != 0 && (Game.player.isBlockedFor(tiles, tileColumn, tileRow, (byte)6) || tile == 0)) {
                                        Game.player.setDirection((byte)6);
                                        Game.player.stopMoving();
                                        Game.player.setAnimation((byte)2);
                                    } else {
                                        Game.player.setDirection((byte)6);
                                        Game.player.startMoving();
                                        Player2.frozen = 0;
                                    }

                                    Player2.target = null;
                                    Player2.waitCounter = 0;
                                    Game.player.solid = true;
                                    Game.player.active = true;
                                }

                                inputHandler.release(22);
                                return;
                            } else if (InputHandler.rightPressed(false)) {
                                if (checkGuideSteps()) {
                                    return;
                                }

                                if (Player2.target != null) {
                                    int column = Player2.target.posX / 32;
                                    int row = Player2.target.posY / 32;
                                    if (Player2.target.posX % 32 > 16) {
                                        ++column;
                                    }

                                    if (Player2.target.posY % 32 > 16) {
                                        ++row;
                                    }

                                    Game.player.posX = 16 + (column << 5);
                                    Game.player.posY = row << 5;
                                    int tileColumn = (Game.player.posX + 16) / 32;
                                    int tileRow = (Game.player.posY - 32) / 32;
                                    byte tile = tileColumn == -1 || tileRow == -1 || tileColumn == tiles.length || tileRow == tiles[0].length ? 0 : tiles[tileColumn][tileRow];
                                    if (tileColumn != -1 && tileRow != -1 && tileColumn != tiles.length && tileRow != tiles[0].length && tile != 0 && (Game.player.isBlockedFor(tiles, tileColumn, tileRow, (byte)7) || tile == 0)) {
                                        Game.player.setDirection((byte)7);
                                        Game.player.stopMoving();
                                        Game.player.setAnimation((byte)3);
                                    } else {
                                        Game.player.setDirection((byte)7);
                                        Game.player.startMoving();
                                        Player2.frozen = 0;
                                    }

                                    Player2.target = null;
                                    Player2.waitCounter = 0;
                                    Game.player.solid = true;
                                    Game.player.active = true;
                                }

                                inputHandler.release(23);
                                return;
                            }
                        }
                    }
                    break;
                case 4:
                default:
                    break;
                case 5:
                    // Scene 5 buttons: 0 reloads the same stage, and 1 returns to the main menu
                    // with screenType 1 and ScreenRenderer.paused set.
                    if (InputHandler.upPressed(true)) {
                        ScreenRenderer.focusedButton = 0;
                    } else if (InputHandler.downPressed(true)) {
                        ScreenRenderer.focusedButton = 1;
                    } else if (InputHandler.confirmPressed(true)) {
                        if (ScreenRenderer.focusedButton == 0) {
                            this.changeScene((short)2);
                        }

                        if (ScreenRenderer.focusedButton == 1) {
                            this.changeScene((short)1);
                            ScreenRenderer.screenType = 1;
                            ScreenRenderer.paused = true;
                        }

                        return;
                    }
                    break;
                case 6:
                    if (InputHandler.upPressed(true)) {
                        ScreenRenderer.focusedButton = 0;
                    } else if (InputHandler.downPressed(true)) {
                        ScreenRenderer.focusedButton = 1;
                    } else if (InputHandler.confirmPressed(true)) {
                        if (ScreenRenderer.focusedButton == 0) {
                            this.changeScene((short)2);
                        }

                        if (ScreenRenderer.focusedButton == 1) {
                            // From stage 4 on, saved progress is reloaded and purchase(1) must
                            // return true before stageNumber advances. So going from 4 to 5 is
                            // gated, while 3 to 4 is not.
                            if (stageNumber >= 4) {
                                loadGame();
                                if (!achievements.purchase((byte)1)) {
                                    return;
                                }

                                ++stageNumber;
                            } else {
                                ++stageNumber;
                            }

                            this.changeScene((short)2);
                            return;
                        }
                    }
            }

        }
    }

    /**
     * Pointer coordinates are turned into a key index by InputHandler.toKey, so touch input runs
     * through the same paths as key presses.
     */
    public static void pressKey(int x, int y) {
        inputHandler.press(InputHandler.toKey(x, y));
    }

    public static void releaseKey(int x, int y) {
        inputHandler.release(InputHandler.toKey(x, y));
    }

    /**
     * Takes a key index directly, bypassing the pointer mapping.
     */
    public static void pressKey(int keyIndex) {
        inputHandler.press(keyIndex);
    }

    public static void releaseKey(int keyIndex) {
        inputHandler.release(keyIndex);
    }

    public static void advanceCombo() {
        // extraScore uses the count before the increment and score uses it after. On the first
        // call extraScore gains 50 and score gains 60; on the second they gain 60 and 70.
        extraScore += 50 + comboCount * 10;
        ++comboCount;
        score += 50 + comboCount * 10;
    }

    // Moves the level cursor between the rows of the selection grid.
    private static void stepSelection(boolean up) {
        // The grid has a top row of cells 0 to 3, a middle row of 4 to 7, and a bottom row where 8
        // and 9 sit under 5 and 6. Up from the top row and down from 4 or 7 leave the cursor where
        // it is.
        if (up) {
            switch(ScreenRenderer.selectedCell) {
                case 4:
                    ScreenRenderer.selectedCell = 0;
                    return;
                case 5:
                    ScreenRenderer.selectedCell = 1;
                    return;
                case 6:
                    ScreenRenderer.selectedCell = 2;
                    return;
                case 7:
                    ScreenRenderer.selectedCell = 3;
                    return;
                case 8:
                    ScreenRenderer.selectedCell = 5;
                    return;
                case 9:
                    ScreenRenderer.selectedCell = 6;
                default:
                    return;
            }
        } else {
            switch(ScreenRenderer.selectedCell) {
                case 0:
                    ScreenRenderer.selectedCell = 4;
                    return;
                case 1:
                    ScreenRenderer.selectedCell = 5;
                    return;
                case 2:
                    ScreenRenderer.selectedCell = 6;
                    return;
                case 3:
                    ScreenRenderer.selectedCell = 7;
                    return;
                case 4:
                default:
                    return;
                case 5:
                    ScreenRenderer.selectedCell = 8;
                    return;
                case 6:
                    ScreenRenderer.selectedCell = 9;
            }
        }
    }

    /**
     * Returns true when the stage 1 guide should swallow this direction key. That happens when the
     * guide is on and has not started yet, or when the key is not the one the current step asks
     * for: right for step 1, down for 2, left for 3 and 4, up for 5 and right for 6. On a wrong
     * key the keys are also cleared, so the press does not carry over.
     */
    private static boolean checkGuideSteps() {
        // Prints the current guide step on every call, whether or not the guide is active.
        System.out.println(new StringBuffer().append("引导步数：").append(ScreenRenderer.dialogType).toString());
        if (stageNumber == 1 && ScreenRenderer.drawOverlay) {
            if (!ScreenRenderer.guideStarted) {
                return true;
            }

            switch(ScreenRenderer.dialogType) {
                case 1:
                    if (!InputHandler.rightPressed(false)) {
                        InputHandler.clearKeys();
                        return true;
                    }
                    break;
                case 2:
                    if (!InputHandler.downPressed(false)) {
                        InputHandler.clearKeys();
                        return true;
                    }
                    break;
                case 3:
                case 4:
                    if (!InputHandler.leftPressed(false)) {
                        InputHandler.clearKeys();
                        return true;
                    }
                    break;
                case 5:
                    if (!InputHandler.upPressed(false)) {
                        InputHandler.clearKeys();
                        return true;
                    }
                    break;
                case 6:
                    if (!InputHandler.rightPressed(false)) {
                        InputHandler.clearKeys();
                        return true;
                    }
            }
        }

        return false;
    }

    /**
     * Loads scene 6's assets: the star and button sprites into slots 4 and 5, and images into
     * slots 7, 8, 9, 72, 74, 89 and the digit set in slots 28 to 37.
     */
    private void loadMenuAssets() {
        AnimatedSprite sprite = new AnimatedSprite(103);
        sprite.load("xingxing", new String[]{"21", "22"});
        sprite.visible = true;
        ScreenRenderer.sprites[4] = sprite;
        sprite = new AnimatedSprite(104);
        sprite.load("anjian", new String[]{"24", "25"});
        sprite.visible = true;
        ScreenRenderer.sprites[5] = sprite;

        try {
            ScreenRenderer.imgs[89] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("29.png").toString());
            ScreenRenderer.imgs[7] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("28.png").toString());
            ScreenRenderer.imgs[8] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("26.png").toString());
            ScreenRenderer.imgs[9] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("27.png").toString());
            loadDigitImages(2);
            ScreenRenderer.imgs[72] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("20.png").toString());
            ScreenRenderer.imgs[74] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("280.png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used only by scene 1. It puts the achievement sprites in slots 8 and 9 and fills image slots
     * 15 to 25, 72 and 76 to 87; a failed load skips the rest of the images.
     */
    private static void loadAchievementImages() {
        AnimatedSprite sprite = new AnimatedSprite(107);
        sprite.load("chengjiu", new String[]{"279", "281", "130", "160"});
        sprite.visible = true;
        ScreenRenderer.sprites[8] = sprite;
        sprite = new AnimatedSprite(109);
        sprite.load("041", new String[]{"041"});
        sprite.visible = true;
        ScreenRenderer.sprites[9] = sprite;

        try {
            ScreenRenderer.imgs[15] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("c.png").toString());
            ScreenRenderer.imgs[16] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("278.png").toString());
            ScreenRenderer.imgs[17] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("190.png").toString());
            ScreenRenderer.imgs[18] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("191.png").toString());
            ScreenRenderer.imgs[19] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("192.png").toString());
            ScreenRenderer.imgs[20] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("193.png").toString());
            ScreenRenderer.imgs[21] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("194.png").toString());
            ScreenRenderer.imgs[22] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("197.png").toString());
            ScreenRenderer.imgs[23] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("195.png").toString());
            ScreenRenderer.imgs[24] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("196.png").toString());
            ScreenRenderer.imgs[25] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("198.png").toString());
            ScreenRenderer.imgs[72] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("20.png").toString());
            ScreenRenderer.imgs[76] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("80.png").toString());
            ScreenRenderer.imgs[77] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("81.png").toString());
            ScreenRenderer.imgs[78] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("82.png").toString());
            ScreenRenderer.imgs[79] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("83.png").toString());
            ScreenRenderer.imgs[80] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("84.png").toString());
            ScreenRenderer.imgs[81] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("85.png").toString());
            ScreenRenderer.imgs[82] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("86.png").toString());
            ScreenRenderer.imgs[83] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("87.png").toString());
            ScreenRenderer.imgs[84] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("88.png").toString());
            ScreenRenderer.imgs[85] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("89.png").toString());
            ScreenRenderer.imgs[86] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("90.png").toString());
            ScreenRenderer.imgs[87] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("91.png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads everything scene 3 draws apart from the guide: image slots 8, 39, 41, 42, 44 to 50, 62
     * to 66, 72, 75, 88, 90 and 91, the digit set in 28 to 37, and the button sprite in slot 5.
     * Slot 64 is again the mirrored copy of slot 63.
     */
    private void loadStageImages() {
        try {
            ScreenRenderer.imgs[39] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("8.png").toString());
            ScreenRenderer.imgs[41] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("g.png").toString());
            ScreenRenderer.imgs[42] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("back.png").toString());
            ScreenRenderer.imgs[47] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("239.png").toString());
            ScreenRenderer.imgs[48] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("027.png").toString());
            ScreenRenderer.imgs[49] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("028.png").toString());
            ScreenRenderer.imgs[50] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("d.png").toString());
            ScreenRenderer.imgs[62] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("scan.png").toString());
            ScreenRenderer.imgs[65] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("70.png").toString());
            ScreenRenderer.imgs[66] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("71.png").toString());
            ScreenRenderer.imgs[63] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("101.png").toString());
            ScreenRenderer.imgs[64] = Image.createImage(ScreenRenderer.imgs[63], 0, 0, ScreenRenderer.imgs[63].getWidth(), ScreenRenderer.imgs[63].getHeight(), 2);
            ScreenRenderer.imgs[72] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("20.png").toString());
            ScreenRenderer.imgs[75] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("38-2.png").toString());
            ScreenRenderer.imgs[8] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("26.png").toString());
            ScreenRenderer.imgs[88] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("275.png").toString());
            ScreenRenderer.imgs[90] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("276.png").toString());
            ScreenRenderer.imgs[91] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("282.png").toString());
            ScreenRenderer.imgs[44] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("284.png").toString());
            ScreenRenderer.imgs[45] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("283.png").toString());
            ScreenRenderer.imgs[46] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("277.png").toString());
            loadDigitImages(2);
            AnimatedSprite sprite = new AnimatedSprite(104);
            sprite.load("anjian", new String[]{"24", "25"});
            sprite.visible = true;
            ScreenRenderer.sprites[5] = sprite;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads scene 5's button sprite into slot 5 and its three images into slots 8, 72 and 91.
     */
    private static void loadHelpImages() {
        AnimatedSprite sprite = new AnimatedSprite(104);
        sprite.load("anjian", new String[]{"24", "25"});
        sprite.visible = true;
        ScreenRenderer.sprites[5] = sprite;

        try {
            ScreenRenderer.imgs[8] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("26.png").toString());
            ScreenRenderer.imgs[72] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("20.png").toString());
            ScreenRenderer.imgs[91] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("282.png").toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces ScreenRenderer.achievementIcon with one image chosen by index 0 to 5 and subIndex 0
     * to 4. For example, index 3 with subIndex 2 loads 219.png. subIndex 2 to 4 return straight
     * after their load, and every index 5 case returns. Values outside the tables load nothing,
     * and any error is caught and printed with its message.
     */
    public static void loadFrameImage(int index, int subIndex) {
        try {
            switch(index) {
                case 0:
                    switch(subIndex) {
                        case 0:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("202.png").toString());
                            break;
                        case 1:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("203.png").toString());
                            break;
                        case 2:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("204.png").toString());
                            return;
                        case 3:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("205.png").toString());
                            return;
                        case 4:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("206.png").toString());
                        default:
                            return;
                    }
                case 1:
                    switch(subIndex) {
                        case 0:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("207.png").toString());
                            break;
                        case 1:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("208.png").toString());
                            break;
                        case 2:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("209.png").toString());
                            return;
                        case 3:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("210.png").toString());
                            return;
                        case 4:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("211.png").toString());
                        default:
                            return;
                    }
                case 2:
                    switch(subIndex) {
                        case 0:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("212.png").toString());
                            break;
                        case 1:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("213.png").toString());
                            break;
                        case 2:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("214.png").toString());
                            return;
                        case 3:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("215.png").toString());
                            return;
                        case 4:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("216.png").toString());
                        default:
                            return;
                    }
                case 3:
                    switch(subIndex) {
                        case 0:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("217.png").toString());
                            break;
                        case 1:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("218.png").toString());
                            break;
                        case 2:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("219.png").toString());
                            return;
                        case 3:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("220.png").toString());
                            return;
                        case 4:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("221.png").toString());
                        default:
                            return;
                    }
                case 4:
                    switch(subIndex) {
                        case 0:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("222.png").toString());
                            break;
                        case 1:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("223.png").toString());
                            break;
                        case 2:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("224.png").toString());
                            return;
                        case 3:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("225.png").toString());
                            return;
                        case 4:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("226.png").toString());
                        default:
                            return;
                    }
                case 5:
                    switch(subIndex) {
                        case 0:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("227.png").toString());
                            return;
                        case 1:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("228.png").toString());
                            return;
                        case 2:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("229.png").toString());
                            return;
                        case 3:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("230.png").toString());
                            return;
                        case 4:
                            ScreenRenderer.achievementIcon = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("231.png").toString());
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("成就完成读取错误！").append(e.getMessage()).toString());
        }
    }

    /**
     * Set 0 puts files 50.png to 59.png into slots 52 to 61, one file per slot in order. Set 2
     * puts 38-1.png into slot 28 and 30.png to 38.png into slots 29 to 37. Set 1 and any other
     * value load nothing. A failure stops the set part way and is printed.
     */
    private static void loadDigitImages(int index) {
        try {
            switch(index) {
                case 0:
                    ScreenRenderer.imgs[52] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("50.png").toString());
                    ScreenRenderer.imgs[53] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("51.png").toString());
                    ScreenRenderer.imgs[54] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("52.png").toString());
                    ScreenRenderer.imgs[55] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("53.png").toString());
                    ScreenRenderer.imgs[56] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("54.png").toString());
                    ScreenRenderer.imgs[57] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("55.png").toString());
                    ScreenRenderer.imgs[58] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("56.png").toString());
                    ScreenRenderer.imgs[59] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("57.png").toString());
                    ScreenRenderer.imgs[60] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("58.png").toString());
                    ScreenRenderer.imgs[61] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("59.png").toString());
                    return;
                case 1:
                default:
                    break;
                case 2:
                    ScreenRenderer.imgs[28] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("38-1.png").toString());
                    ScreenRenderer.imgs[29] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("30.png").toString());
                    ScreenRenderer.imgs[30] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("31.png").toString());
                    ScreenRenderer.imgs[31] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("32.png").toString());
                    ScreenRenderer.imgs[32] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("33.png").toString());
                    ScreenRenderer.imgs[33] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("34.png").toString());
                    ScreenRenderer.imgs[34] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("35.png").toString());
                    ScreenRenderer.imgs[35] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("36.png").toString());
                    ScreenRenderer.imgs[36] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("37.png").toString());
                    ScreenRenderer.imgs[37] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("38.png").toString());
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("数字读取错误！").append(e.getMessage()).toString());
        }

    }

    /**
     * Called only by scene 3 while the overlay flag is on. It fills slots 67 to 71 and 92 and puts
     * the guide sprite in slot 10; a failed load leaves the rest unset and only prints the error.
     */
    private static void loadGuideImages() {
        try {
            ScreenRenderer.imgs[68] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("guide1.png").toString());
            ScreenRenderer.imgs[69] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("guide2.png").toString());
            ScreenRenderer.imgs[70] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("guide3.png").toString());
            ScreenRenderer.imgs[71] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("guide4.png").toString());
            ScreenRenderer.imgs[92] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("guide5.png").toString());
            ScreenRenderer.imgs[67] = Image.createImage(new StringBuffer().append(GameConfig.imageDir).append("199.png").toString());
            AnimatedSprite sprite = new AnimatedSprite(110);
            sprite.load("dianji", new String[]{"285"});
            sprite.visible = true;
            ScreenRenderer.sprites[10] = sprite;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
