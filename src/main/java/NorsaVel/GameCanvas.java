/*
 * Draws and runs the in-game screen and passes input to the menu when the game is not showing. The
 * constructor scales every image to the screen and builds the car, obstacle, control-panel, road
 * and background helpers. It then resets the round and starts a Timer running a GameTimerTask,
 * first after 100 ms and then every 30 ms. paint chooses between a warning screen when the canvas
 * size no longer matches ScreenSize, the game view with its ready, pause, next-level and win
 * overlays, and the MainMenu. Key and pointer handlers move controlPanel's laneY and playerY
 * between three fixed positions, toggle pause and sound, cycle currentIndex across banner slots
 * and open HudValues.adUrl, sharing much of this through public static fields.
 */
package NorsaVel;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full-screen canvas whose static fields let the helper classes read and set play state, such as
 * playing, paused, showReady and car.
 */
public final class GameCanvas extends Canvas {
    public static Image gameOverImage;
    private static Image gameWinImage;
    private static Image downImage;
    private static Image upImage;
    private static Image readyImage;
    private static Image pauseImage;
    private static Image nextLevelImage;
    public static Image scoreBackground;
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Current screen: paint and keyPressed branch on whether it equals gameState (1) or menuState
     * (3). With any other value paint draws nothing and keys go to MainMenu.
     */
    public static int state = 1;
    public static int menuState = 3;
    public static int gameState = 1;
    private static Image background2;
    private static Image background3;
    private static Image background4;
    private static Image background5;
    public static Image windBackground;
    private static Image scorePlateImage;
    private static Image soundImage;
    public static Sprite soundSprite;
    private static Sprite upSprite;
    private static Sprite downSprite;
    /**
     * Cleared by sizeChanged when the canvas size differs from ScreenSize. While false, paint
     * shows only the warning text and the key handlers ignore input; pointerPressed does not check
     * it.
     */
    private static boolean rightOri = true;
    /**
     * Current frame of the two-frame sound sprite, 0 or 1. A tap on the icon keeps it paired with
     * soundSetting.
     */
    private int soundImageFrame = 0;
    /**
     * Selected slot. Equal to gameIndex means the game has focus; the other values in
     * min_Index..max_Index are banner slots that keep the game paused. drawTopBar underlines the
     * banner when it is 0.
     */
    public static int currentIndex = 1;
    /**
     * Pixels the top banner and its underline move up on short screens, so the banner's bottom
     * edge sits at y 35 when the height is at most 320 and at y 50 otherwise.
     */
    static int bannerLift = 0;
    /**
     * Assigned only here, so it stays 1 and slot 1 is the game slot.
     */
    private int gameIndex = 1;
    public static boolean playing;
    public static boolean paused;
    public static boolean showReady;
    public static boolean showWin;
    public static boolean showNext;
    public ScoreBoard scoreBoard;
    public static Car car;
    public static unnamed.ObstacleManager obstacleManager;
    public static unnamed.ControlPanel controlPanel;
    private unnamed.RoadRenderer roadRenderer;
    private unnamed.BackgroundRenderer backgroundRenderer;
    /**
     * Counts paint calls while the win overlay shows; nextLevelCounter does the same for the
     * next-level overlay. resetGame sets both back to 0.
     */
    public static int winCounter = 0;
    private static int nextLevelCounter = 0;
    public static int roundScore = 0;
    private static MainMenu mainMenu;
    private static boolean[] adSlotEnabled;
    // Sound mode flag checked when returning to the game
    private static int soundSetting = 1;
    private static int minSide = 0;
    private static int maxSide = 0;
    /**
     * Wrap bounds for currentIndex in the -1 and -2 key handlers, set at the end of the
     * constructor.
     */
    private int min_Index;
    private int max_Index;
    private Timer timer;
    public SoundPlayer soundPlayer;
    ApplicationMidlet midlet;
    static {
        // These two flags set the range currentIndex cycles through. Entry 0 enables slot 0 and
        // entry 1 enables slot gameIndex + 1.
        adSlotEnabled = new boolean[] {
            true, 
            true
        };
    }

    

    /**
     * Screen sizes are read right after setFullScreenMode(true), so every scaled image and
     * position below uses the full-screen dimensions.
     */
    GameCanvas(ApplicationMidlet applicationMidlet) {
        setFullScreenMode(true);
        midlet = applicationMidlet;
        screenHeight = getHeight();
        screenWidth = getWidth();
        if (screenHeight <= 320) {
            bannerLift = 15;
        } else {
            bannerLift = 0;
        }
        // On a 240x320 portrait screen minSide is 240 and maxSide 320; in landscape the same two
        // numbers result.
        if (screenWidth < screenHeight) {
            minSide = screenWidth;
            maxSide = screenHeight;
        } else {
            minSide = screenHeight;
            maxSide = screenWidth;
        }
        // The helpers must exist before the later steps: loadSoundControls hands images to
        // roadRenderer and backgroundRenderer, and resetGame calls reset on each helper.
        mainMenu = new MainMenu(this);
        soundPlayer = new SoundPlayer();
        scoreBoard = new ScoreBoard();
        car = new Car(this);
        obstacleManager = new unnamed.ObstacleManager(this);
        controlPanel = new unnamed.ControlPanel(this);
        roadRenderer = new unnamed.RoadRenderer();
        backgroundRenderer = new unnamed.BackgroundRenderer();
        try {
            scoreBackground = Image.createImage("/res/item/background/score.png");
            scoreBackground = ImageUtil.scale(scoreBackground, screenWidth, screenHeight);
            windBackground = Image.createImage("/res/item/background/bgwind.png");
            windBackground = ImageUtil.scale(windBackground, screenWidth, screenHeight);
            background2 = Image.createImage("/res/item/background/bg_2.png");
            background2 = ImageUtil.scale(background2, screenWidth, screenHeight);
            background3 = Image.createImage("/res/item/background/bg_3.png");
            background3 = ImageUtil.scale(background3, screenWidth, screenHeight);
            background4 = Image.createImage("/res/item/background/bg_4.png");
            background4 = ImageUtil.scale(background4, screenWidth, screenHeight);
            background5 = Image.createImage("/res/item/background/bg_5.png");
            background5 = ImageUtil.scale(background5, screenWidth, screenHeight);
            readyImage = Image.createImage("/res/item/decorator/ready.png");
            // Every overlay is scaled to 0.525 of the width and 5/12 of the height, 126x133 on a
            // 240x320 screen.
            readyImage = ImageUtil.scale(readyImage, (int) (0.525 * screenWidth), screenHeight * 5 / 12);
            pauseImage = Image.createImage("/res/item/decorator/pause.png");
            pauseImage = ImageUtil.scale(pauseImage, (int) (0.525 * screenWidth), screenHeight * 5 / 12);
            nextLevelImage = Image.createImage("/res/item/decorator/nextlevel.png");
            nextLevelImage = ImageUtil.scale(nextLevelImage, (int) (0.525 * screenWidth), screenHeight * 5 / 12);
            gameOverImage = Image.createImage("/res/item/decorator/gameover.png");
            gameOverImage = ImageUtil.scale(gameOverImage, (int) (0.525 * screenWidth), screenHeight * 5 / 12);
            gameWinImage = Image.createImage("/res/item/decorator/gamewin.png");
            gameWinImage = ImageUtil.scale(gameWinImage, (int) (0.525 * screenWidth), screenHeight * 5 / 12);
            scorePlateImage = Image.createImage("/res/scoreplate.png");
            // On 240x320 the score plate is 134x40, since 240 * 0.559375 = 134.25 and 320 / 8 = 40.
            scorePlateImage = ImageUtil.scale(scorePlateImage, (int) (screenWidth * 0.5593749999999998), screenHeight / 8);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("EXCEPTION OCUURE IN GAMECANVAS IMAGES");
        }
        // loadSoundControls needs windBackground and background2 to background5 already loaded,
        // which is why it follows the image block.
        mainMenu.setScreenSize(minSide, maxSide);
        loadSoundControls();
        car.loadImages();
        loadArrowSprites();
        resetGame();
        // The timer is created only once per canvas. It starts after resetGame, so the first task
        // run, 100 ms later, sees a reset round; after that it runs every 30 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTimerTask(this), 100L, 30L);
        }

        // With gameIndex 1, currentIndex ranges over min_Index..max_Index, which is 0..2 when both
        // flags are true. Slot gameIndex is the running game.
        if (adSlotEnabled[0]) {
            this.min_Index = 0;
        } else {
            this.min_Index = 1;
        }
        if (adSlotEnabled[1]) {
            this.max_Index = this.gameIndex + 1;
        } else {
            this.max_Index = this.gameIndex;
        }
    }
    // Resets the game state for a new round
    public final void resetGame() {
        // Resets each helper and the static ScoreBoard. It then returns the canvas to game state
        // with focus on slot 1, sound mode on, both counters at zero and the ready overlay
        // showing. Setting currentIndex to 1 puts focus on the game only because gameIndex is 1.
        car.reset();
        ScoreBoard.reset();
        obstacleManager.reset();
        roadRenderer.reset();
        backgroundRenderer.reset();
        controlPanel.reset();
        roundScore = 0;
        state = gameState;
        currentIndex = 1;
        showNext = false;
        soundImageFrame = 0;
        soundSetting = 1;

        nextLevelCounter = winCounter = 0;
        playing = true;
        paused = false;
        showReady = true;
        showWin = false;
    }
    // Called when the orientation changes.
    protected final void sizeChanged(int w, int h) {
        // Only an exact match with ScreenSize.width and ScreenSize.height counts as the right
        // orientation. For example, if ScreenSize holds 240x320, a change to 320x240 clears
        // rightOri and a change back sets it again.
        if (w == ScreenSize.width && h == ScreenSize.height) {
            rightOri = true;
            return;
        }
        rightOri = false;
    }

    /**
     * Loads the sound icon as two equal frames side by side. Its width is ((int)(w * 0.05)) << 1,
     * 24 px on a 240 px screen, giving 12 px frames. Its height is h / 15, 21 px on a 320 px
     * screen.
     */
    private void loadSoundControls() {
        try {
            soundImage = Image.createImage("/res/item/gameobject/sound.png");
            soundImage = ImageUtil.scale(soundImage, ((int) (screenWidth * 0.05)) << 1,
                    (int) (screenHeight * 0.06666666666666667));
        } catch (Exception e) {
        }


        soundSprite = new Sprite(soundImage, soundImage.getWidth() / 2, soundImage.getHeight());
        // Passes the scaled backgrounds to the two renderers, so this must run after those images
        // are loaded.
        roadRenderer.setBackground(windBackground);
        backgroundRenderer.setBackgrounds(background2, background3, background4, background5);
    }

    /**
     * Each arrow is a single frame, 3/32 of the width by 1/8 of the height: 22x40 on 240x320,
     * since 720 / 32 = 22.5 truncates to 22. It reads the static screen sizes, so the constructor
     * must set them first.
     */
    private static void loadArrowSprites() {

        try {
            downImage = Image.createImage("/res/item/gameobject/down.png");
            downImage = ImageUtil.scale(downImage, screenWidth * 3 / 32, screenHeight / 8);
            upImage = Image.createImage("/res/item/gameobject/up.png");
            upImage = ImageUtil.scale(upImage, screenWidth * 3 / 32, screenHeight / 8);
        } catch (Exception e) {
        }
        upSprite = new Sprite(upImage, upImage.getWidth(), upImage.getHeight());
        downSprite = new Sprite(downImage, downImage.getWidth(), downImage.getHeight());
    }

    /**
     * The platform calls this when the canvas leaves the display. With paused set, paint shows the
     * pause overlay on return, and a tap below y 60, KEY_POUND or key code 106 resumes play.
     */
    protected final void hideNotify() {
        super.hideNotify();
        paused = true;
        playing = false;
    }

    /**
     * Draws one frame and also advances the game. Scrolling and both overlay counters move only
     * when paint runs, so their speed follows how often the canvas is repainted.
     */
    protected final void paint(final Graphics g) {
        // Checked before anything else, so no game or menu content is drawn and nothing scrolls
        // while the size is wrong.
        if (!rightOri) {
            // playing stays false after the size is restored, until a resume input sets it again.
            playing = false;
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", getWidth() / 2, 55, Graphics.TOP | Graphics.HCENTER);
            g.drawString("is not supported", getWidth() / 2, 75, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Please switch back to", getWidth() / 2, 95, Graphics.TOP | Graphics.HCENTER);
            g.drawString("previous screen orientation", getWidth() / 2, 115, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        if (state == gameState) {
            // Each later draw call in this method paints over the earlier ones, so the road is at
            // the bottom of the stack.
            roadRenderer.paint(g);
            backgroundRenderer.paint(g);
            if (playing) {
                if (showReady) {
                    // Overlays are centred on the screen.
                    g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    // Scrolling stops while the car is stopped, the next-level overlay runs or the
                    // game is paused, but the scene is still drawn in place.
                    if (!Car.stopped && !showNext && !paused) {
                        roadRenderer.scroll();
                        backgroundRenderer.scroll();
                    }
                    g.setFont(Font.getDefaultFont());
                    car.paint(g);
                    obstacleManager.paint(g);
                    controlPanel.paint(g);
                    // The frame is set on every paint because the handlers change only
                    // soundImageFrame, not the sprite.
                    soundSprite.setFrame(soundImageFrame);
                    // getWidth gives one frame, half the image, so the icon sits flush with the
                    // right edge. pointerPressed tests the same y band, from 65 - topOffset.
                    soundSprite.setPosition(screenWidth - soundSprite.getWidth(), 65 - HudValues.topOffset);
                    soundSprite.paint(g);
                    if (HudValues.showArrows) {
                        // Arrow positions are set only here, so pointerPressed hit-tests against
                        // wherever they were last drawn. Up sits at the left edge and down at the
                        // right, both at h/3 plus four button heights.
                        upSprite.setPosition(0, screenHeight / 3 + 4 * ImageUtil.menuButton.getHeight());
                        upSprite.paint(g);
                        downSprite.setPosition(screenWidth - downImage.getWidth(), screenHeight / 3 + 4 * ImageUtil.menuButton.getHeight());
                        downSprite.paint(g);
                    }
                }
                // The button fills the bottom-right corner exactly.
                // pointerPressed tests the same box.
                g.drawImage(ImageUtil.menuButton, screenWidth - ImageUtil.menuButton.getWidth(), screenHeight - ImageUtil.menuButton.getHeight(), Graphics.TOP | Graphics.LEFT);
                // The bottom edge is placed at h + h/26, e.g. 332 on a 320 px screen.
                g.drawImage(scorePlateImage, -screenWidth / 70, screenHeight + screenHeight / 26, Graphics.BOTTOM | Graphics.LEFT);
                g.setColor(255, 255, 255);
                // The score text is anchored at a quarter of the width with its bottom at h +
                // h/80, 324 on a 320 px screen, 4 px past the bottom edge. A space follows the
                // number.
                g.drawString(new StringBuffer().append(ScoreBoard.score).append(" ").toString(), screenWidth / 4, screenHeight + screenHeight / 80, Graphics.BOTTOM | Graphics.LEFT);
            }
            // The overlays are checked in this order, so pause wins over next-level and win. While
            // paused, neither counter advances.
            if (paused) {
                // The pause image is not drawn while ScoreBoard.showing is set.
                if (!ScoreBoard.showing) {
                    g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (showNext) {
                // The next-level overlay lasts 35 painted frames. After that the canvas goes
                // to the menu if MainMenu has a pending screen, otherwise it advances car and
                // obstacles to the next level and sets the count back for the next clear.
                if (nextLevelCounter < 35) {
                    g.drawImage(nextLevelImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    nextLevelCounter++;
                } else if (MainMenu.pendingScreen != null) {
                    state = menuState;
                } else {
                    state = gameState;
                    Car.levelChanged = true;
                    nextLevelCounter = 0;
                    car.nextLevel();
                    obstacleManager.nextLevel();
                }
            } else if (showWin) {
                // The win overlay lasts 30 paint calls. After that, every following frame sets
                // ScoreBoard.showing, so the board is drawn below while showWin holds.
                if (winCounter < 30) {
                    g.drawImage(gameWinImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    winCounter++;
                } else {
                    ScoreBoard.showing = true;
                }
            }

            if (ScoreBoard.showing) {
                scoreBoard.paint(g);
            }
            // The car overlay, the banner and the corner button are drawn after the score board,
            // so they appear over it and over every overlay.
            car.paintOverlay(g);
            drawTopBar(g);
			// Unlike the draw inside the playing branch, this one runs in every game-state frame,
			// on top of everything else.
			drawCornerImage(g);
        } else if (state == menuState) {
            mainMenu.paint(g);
        }
    }

    private static void drawCornerImage(Graphics g) {
        g.drawImage(ImageUtil.menuButton, screenWidth - ImageUtil.menuButton.getWidth(), screenHeight - ImageUtil.menuButton.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    private static void drawTopBar(Graphics g) {
        // Exceptions while drawing the banner are dropped, so drawCornerImage still runs after
        // this.
        try {
            // The banner is bottom-anchored at y = 50 - bannerLift, so the 2 px green line fills
            // the two rows right under it when slot 0 is selected.
            if (currentIndex == 0) {
                g.setColor(0, 255, 0);
                g.fillRect(0, 50 - bannerLift, HudValues.topBanner.getWidth(), 2);
            }
            g.drawImage(HudValues.topBanner, 0, 50 - bannerLift, Graphics.BOTTOM | Graphics.LEFT);
        } catch (Exception ex) {
        }
    }

    /**
     * In game state, move keys change controlPanel's laneY and playerY, and each move applies only
     * when the ready overlay is gone, the game is not paused and the car is not stopped. The two
     * coordinates are checked separately and compared to exact values, so one at any other value
     * jumps to the far position.
     */
    protected final void keyPressed(int k) {
        if (rightOri) {
            if (this.state == this.gameState) {
                switch (k) {
                    // Up, with b the menu button height. laneY goes from bottom (h/2 + 2b + b/4)
                    // to middle (h/2 + b/4), otherwise to top (h/2 - 2b). playerY goes from bottom
                    // (h/2 + 4b + b/4) to middle (h/2 + h/6), otherwise to top (h/3 + 2b + b/4).
                    // With h = 320 and b = 20, laneY goes from 205 to 165 and otherwise to 120;
                    // playerY goes from 245 to 213 and otherwise to 151.
                    case KEY_NUM2:
                        if (controlPanel.laneY == screenHeight / 2 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4 && !showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(4);
                            controlPanel.laneY = screenHeight / 2 + ImageUtil.menuButton.getHeight() / 4;
                        } else if (!showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(4);
                            controlPanel.laneY = screenHeight / 2 - 2 * ImageUtil.menuButton.getHeight();
                        }
                        if (!showReady && this.controlPanel.playerY == (screenHeight / 2 + 4 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4) && !Car.stopped && !paused && this.state == gameState) {
                            this.controlPanel.playerY = screenHeight / 2 + screenHeight / 6;
                        } else if (!showReady && !paused && !Car.stopped) {
                            this.controlPanel.playerY = screenHeight / 3 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
                        }
                        break;
                    // Key code 116 makes the same moves as KEY_NUM2 but shows sprite frame 3
                    // instead of 4.
                    case 116:
                        if (controlPanel.laneY == screenHeight / 2 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4 && !showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(3);
                            controlPanel.laneY = screenHeight / 2 + ImageUtil.menuButton.getHeight() / 4;
                        } else if (!showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(3);
                            controlPanel.laneY = screenHeight / 2 - 2 * ImageUtil.menuButton.getHeight();
                        }
                        if (!showReady && controlPanel.playerY == screenHeight / 2 + 4 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4 && !Car.stopped && !paused && state == gameState) {
                            controlPanel.playerY = screenHeight / 2 + screenHeight / 6;
                        } else if (!showReady && !paused && !Car.stopped) {
                            controlPanel.playerY = screenHeight / 3 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
                        }
                        break;
                    // Down mirrors up: top goes to middle and anything else goes to bottom. With h
                    // = 320 and b = 20, laneY goes from 120 to 165 and otherwise to 205; playerY
                    // goes from 151 to 213 and otherwise to 245.
                    case KEY_NUM8:
                        if (controlPanel.laneY == screenHeight / 2 - 2 * ImageUtil.menuButton.getHeight() && !showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(3);
                            controlPanel.laneY = screenHeight / 2 + ImageUtil.menuButton.getHeight() / 4;
                        } else if (!showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(3);
                            controlPanel.laneY = screenHeight / 2 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
                        }

                        if (!showReady && controlPanel.playerY == screenHeight / 3 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4 && !Car.stopped && !paused && state == gameState) {
                            controlPanel.playerY = screenHeight / 2 + screenHeight / 6;
                        } else if (!showReady && !paused && !Car.stopped) {
                            controlPanel.playerY = screenHeight / 2 + 4 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
                        }
                        break;
                    // Key code 98 makes the same moves as KEY_NUM8 but shows sprite frame 4
                    // instead of 3.
                    case 98:
                        if (controlPanel.laneY == screenHeight / 2 - 2 * ImageUtil.menuButton.getHeight() && !showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(4);
                            controlPanel.laneY = screenHeight / 2 + ImageUtil.menuButton.getHeight() / 4;
                        } else if (!showReady && !paused && !Car.stopped) {
                            controlPanel.sprite.setFrame(4);
                            controlPanel.laneY = screenHeight / 2 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
                        }

                        if (!showReady && controlPanel.playerY == screenHeight / 3 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4 && !Car.stopped && !paused && state == gameState) {
                            controlPanel.playerY = screenHeight / 2 + screenHeight / 6;
                        } else if (!showReady && !paused && !Car.stopped) {
                            controlPanel.playerY = screenHeight / 2 + 4 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
                        }
                        break;
                    // Resume: clears paused and, if play had stopped, starts it again. Key code
                    // 106 does the same.
                    case KEY_POUND:

                        paused = false;

                        if (!playing) {
                            playing = true;
                            return;
                        }

                        break;
                    // KEY_STAR and key code 117 only set paused. playing stays true, so paint
                    // keeps drawing the game with the pause overlay and no scrolling.
                    case KEY_STAR:
                        paused = true;
                        break;
                    // Key code -6 flips only the icon frame; soundSetting and the player are left
                    // as they are, unlike a tap on the icon.
                    case -6:
                        if (this.soundImageFrame == 0) {
                            this.soundImageFrame = 1;
                        } else {
                            this.soundImageFrame = 0;
                        }

                        break;
                    case -5:

                        // The link opens only from the slots on either side of the game slot, 0 or
                        // gameIndex + 1.
                        if (currentIndex == 0) {
                            this.playing = false;
                            this.paused = true;
                            this.openUrl();
                        } else if (currentIndex == this.gameIndex + 1) {
                            this.playing = false;
                            this.paused = true;
                            this.openUrl();
                        }

                        break;
                    case 104:

                        break;
                    case 106:

                        paused = false;

                        if (!playing) {
                            playing = true;
                            return;
                        }

                        break;
                    case 117:
                        paused = true;
                        break;
                    // Key code -1 steps left through the slots. Leaving the game slot stops and
                    // pauses play; arriving on it clears the pause, resumes play unless the score
                    // board is up, and starts or stops the player according to soundSetting. With
                    // both slot flags on it cycles 1, 0, 2, 1: from 0 the index drops to -1, is
                    // paused, then wraps to max_Index 2.
                    case -1:
                        currentIndex--;
                        if (currentIndex != this.gameIndex) {
                            this.playing = false;
                            this.paused = true;
                        }
                        if (currentIndex == this.gameIndex) {
                            if (ScoreBoard.showing) {
                                playing = false;
                            } else {
                                playing = true;
                            }
                            this.paused = false;
                            if (soundSetting == 0) {
                                this.soundPlayer.stop();
                            } else {
                                this.soundPlayer.play();
                            }
                        }
                        if (currentIndex < this.min_Index) {
                            currentIndex = this.max_Index;
                        }
                        break;
                    // Key code -2 steps right: 1, 2, then 3 wraps to min_Index 0, then 1. Leaving
                    // the game slot only sets paused and leaves playing as it was.
                    case -2:
                        currentIndex++;
                        if(currentIndex != this.gameIndex) {
                            this.paused = true;
                        }
                        if (currentIndex == this.gameIndex) {
                            if (ScoreBoard.showing) {
                                playing = false;
                            } else {
                                playing = true;
                            }
                            this.paused = false;
                            if (soundSetting == 0) {
                                this.soundPlayer.stop();
                            } else {
                                this.soundPlayer.play();
                            }
                        }
                        if (currentIndex > this.max_Index) {
                            currentIndex = this.min_Index;
                        }
                        break;
                    default:
                        break;
                }

            } else {
                // Every non-game state hands its keys to MainMenu.
                this.mainMenu.handleKey(k);

            }
        }
    }

    /**
     * Releasing key code -7 opens the midlet's menu screen in any state. Every release while the
     * orientation is right triggers a repaint.
     */
    protected final void keyReleased(int k) {
        if (rightOri) {
            switch (k) {
                case -7:
                    midlet.StartMenuScreen();
                    break;
                default:
            }
            this.repaint();
        }
    }

    /**
     * Taps are tested in a fixed order and only the first matching branch runs. So the corner
     * button wins over everything, the banner band wins over the pause check, and resuming from
     * pause wins over arrow and sound hits.
     */
    protected final void pointerPressed(int x, int y) {
        // The strict comparisons leave the button's first column and first row outside the hit
        // box.
        if (x > screenWidth - ImageUtil.menuButton.getWidth() && y > screenHeight - ImageUtil.menuButton.getHeight()) {
            midlet.StartMenuScreen();
            this.soundPlayer.stop();
            // Leaving for the menu puts playerY back to its middle value, h/2 + h/6.
            controlPanel.playerY = screenHeight / 2 + screenHeight / 6;
            System.out.println(new StringBuffer().append("value of p y ").append(controlPanel.playerY).toString());
        } else if (y < HudValues.topBanner.getHeight()) {
            System.out.println("Top ADS");
            openUrl();
        } else if (paused && x > 0 && x < screenWidth && y > 60 && y < screenHeight) {
            paused = false;
            playing = true;
        } else if (!showReady && !Car.stopped && !paused && this.state == gameState && x > upSprite.getX() && x < upSprite.getX() + upSprite.getWidth() && y > upSprite.getY() && y < upSprite.getY() + upSprite.getHeight()) {
            if (controlPanel.laneY == screenHeight / 2 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4) {
                controlPanel.sprite.setFrame(4);
                controlPanel.laneY = screenHeight / 2 + ImageUtil.menuButton.getHeight() / 4;
            } else if (!showReady && !paused && !Car.stopped) {
                controlPanel.sprite.setFrame(4);
                controlPanel.laneY = screenHeight / 2 - 2 * ImageUtil.menuButton.getHeight();
            }
            if (!showReady && controlPanel.playerY == screenHeight / 2 + 4 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4 && !Car.stopped && !paused && this.state == gameState) {
                controlPanel.playerY = screenHeight / 2 + screenHeight / 6;
            } else if (!showReady && !paused && !Car.stopped) {
                controlPanel.playerY = screenHeight / 3 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
            }
        } else if (!showReady && !Car.stopped && !paused && this.state == gameState && x > downSprite.getX() && x < downSprite.getX() + downSprite.getWidth() && y > downSprite.getY() && y < downSprite.getY() + downSprite.getHeight()) {
            if (controlPanel.laneY == screenHeight / 2 - 2 * ImageUtil.menuButton.getHeight()) {
                controlPanel.sprite.setFrame(3);
                controlPanel.laneY = screenHeight / 2 + ImageUtil.menuButton.getHeight() / 4;
            } else if (!showReady && !paused && !Car.stopped) {
                controlPanel.sprite.setFrame(3);
                controlPanel.laneY = screenHeight / 2 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
            }

            if (!showReady && controlPanel.playerY == screenHeight / 3 + 2 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4 && !Car.stopped && !paused && this.state == gameState) {
                controlPanel.playerY = screenHeight / 2 + screenHeight / 6;
            } else if (!showReady && !paused && !Car.stopped) {
                controlPanel.playerY = screenHeight / 2 + 4 * ImageUtil.menuButton.getHeight() + ImageUtil.menuButton.getHeight() / 4;
            }
        } else if (playing && !showReady) {
            // The sound icon toggles between frame 0, which stops the player and sets soundSetting
            // to 0, and frame 1, which restarts it and sets soundSetting to 1.
            if (x > soundSprite.getX() && x < soundSprite.getX() + soundSprite.getWidth() && soundImageFrame == 0 && y > 65 - HudValues.topOffset && y < (65 - HudValues.topOffset) + soundSprite.getHeight()) {
                soundImageFrame = 1;
                soundSetting = 0;
                soundPlayer.stop();
            } else if (x > soundSprite.getX() - soundSprite.getHeight() && x < soundSprite.getX() + soundSprite.getWidth() && soundImageFrame == 1 && y > 65 - HudValues.topOffset && y < (65 - HudValues.topOffset) + soundSprite.getHeight()) {
                soundImageFrame = 0;
                soundSetting = 1;

                soundPlayer.play();
            } else if (playing && !paused && this.state == gameState) {
                // Any other tap in the band between the icon's lower edge and h - 50 + topOffset
                // is passed to keyPressed as KEY_NUM5.
                if (x > 0 && x < screenWidth && y < screenHeight - 50 + HudValues.topOffset && y > (50 - HudValues.topOffset) + soundSprite.getHeight()) {
                    keyPressed(KEY_NUM5);
                }
            }
        }

        // This runs after the chain above, whose first three branches do not check state, so a tap
        // in menu state can trigger one of them and then reach the menu too.
        if (state == menuState) {
            mainMenu.handlePointer(x, y);
            return;
        }
    }

    /**
     * Pauses and stops play before asking the platform to open HudValues.adUrl through the
     * midlet's platformRequest. Any exception from the request is dropped, and the game stays
     * paused.
     */
    private void openUrl() {
        this.paused = true;
        this.playing = false;
        try {
            midlet.platformRequest(HudValues.adUrl);
        } catch (Exception e) {
        }
    }
}
