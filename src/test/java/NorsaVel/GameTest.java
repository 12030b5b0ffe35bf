/*
 * JUnit tests that start the real MIDlet once in a headless MicroEmulator and then drive it
 * directly. They call the canvas's key and pointer handlers, run GameTimerTask by hand through
 * tick, and render frames into an off-screen image through paint, judging the screen mostly by the
 * colour of its centre pixel. Game state is static and shared between tests, so most tests first
 * return to the menu and start a fresh race through race(). sync waits for the emulator's event
 * thread after display changes, so the handlers see the canvas on screen.
 */
package NorsaVel;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Runs the game in the headless MicroEmulator at 240x320, so the menu button is 20 px tall. The
 * canvas's own timer is cancelled: each test runs the timer task and paints frames itself.
 */
public class GameTest {
    static GameCanvas canvas;
    /**
     * Recorded during setup, before any test changes the state, so startsOnTheMenu checks the
     * state that the first start left.
     */
    static int startState;
    /**
     * Texts reported by the emulator; the banner test looks for the ad link among them.
     */
    static final Vector<String> messages = new Vector<String>();
    /**
     * A 240x320 off-screen target that every paint draws into; it is never shown.
     */
    static Image frame;
    static GameTimerTask timerTask;

    @BeforeClass
    public static void start() throws Exception {
        // Listens to every emulator message from here on.
        Message.addListener((level, title, text, t) -> messages.add(text));
        // --resizableDevice allows sizeChanged with other sizes. The system class loader makes the
        // game classes load in the test's own loader, so the static fields the tests read are the
        // ones the game uses.
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclassloader", "system", "NorsaVel.ApplicationMidlet"});
        // Polls up to 100 times at 50 ms, 5 s in all, for startApp to show the canvas.
        for (int i = 0; i < 100 && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null; i++) {
            Thread.sleep(50);
        }
        canvas = (GameCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        frame = Image.createImage(240, 320);
        // A separate task on the same canvas, so tick controls the Ready count exactly.
        timerTask = new GameTimerTask(canvas);
        startState = GameCanvas.state;
        // The canvas's own timer is cancelled through reflection, so no background repaints or
        // Ready counting run between the tests' explicit ticks.
        Field timer = GameCanvas.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(canvas)).cancel();
        sync();
    }

    // Waits until the emulator has handled the events posted so far (show, hide, repaint).
    static void sync() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the count-down shows that those
        // events have been handled.
        Display.getDisplay(canvas.midlet).callSerially(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    static int paint(int frames) {
        for (int i = 0; i < frames; i++) {
            canvas.paint(frame.getGraphics());
        }
        int[] rgb = new int[1];
        // Reads the centre pixel (120,160) of the last frame, with alpha masked off.
        frame.getRGB(rgb, 0, 1, 120, 160, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static void tick(int runs) {
        for (int i = 0; i < runs; i++) {
            timerTask.run();
        }
    }

    // From the menu, Play by tap, then the Ready overlay's 50 timer runs and a first frame.
    static void race() throws InterruptedException {
        canvas.midlet.StartMenuScreen();
        sync();
        // (120,128) lies in the Play bar, which spans y 112 to 143 at 240x320.
        canvas.pointerPressed(120, 128);
        // 50 runs end Ready, as in GameTimerTask, so the frames after this move the race.
        tick(50);
        paint(1);
    }

    // Paints until the level number goes up or the win shows; returns the next-level frames seen.
    static int clearLevel() {
        int level = Car.level;
        int overlay = 0;
        // Stops once Car.level changes or showWin is set, and gives up after 5000 frames instead
        // of hanging.
        for (int i = 0; i < 5000 && Car.level == level && !GameCanvas.showWin; i++) {
            // Counts the frames whose centre has the colour this test takes for the next-level
            // overlay.
            if (paint(1) == 0x00DC64) {
                overlay++;
            }
        }
        return overlay;
    }

    // The overlay shows for 30 frames, then the score board, with nothing moving under it.
    static void assertOverlayThenBoard(int overlay) {
        // The first frame must already show the overlay colour.
        assertEquals(overlay, paint(1));
        // With this first frame, 31 paints cover Car.paintOverlay's 30 overlay frames plus the one
        // that raises the board.
        paint(30);
        assertTrue(ScoreBoard.showing);
        assertEquals(0x14145A, paint(1));
        // The board's paint keeps playing false.
        assertFalse(GameCanvas.playing);
    }

    @Test
    public void startsOnTheMenu() {
        assertEquals(GameCanvas.menuState, startState);
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
    }

    @Test
    public void readyClearsAfterFiftyTimerRuns() throws Exception {
        canvas.midlet.StartMenuScreen();
        sync();
        canvas.pointerPressed(120, 128);
        // Ready shows right after Play, before any timer run.
        assertEquals(0xFAFA00, paint(1));
        // 49 runs leave Ready up and the 50th clears it, the boundary that GameTimerTask sets.
        tick(49);
        assertTrue(GameCanvas.showReady);
        tick(1);
        assertFalse(GameCanvas.showReady);
    }

    @Test
    public void otherSizeShowsOrientationScreenUntilStartSizeReturns() throws Exception {
        race();
        // Swapped sides count as another size: the orientation screen shows and play halts until
        // the start size returns.
        canvas.sizeChanged(320, 240);
        assertEquals(0x191919, paint(1));
        assertFalse(GameCanvas.playing);
        canvas.sizeChanged(240, 320);
        assertNotEquals(0x191919, paint(1));
    }

    @Test
    public void starOrUPausesAndPoundJOrTapResumes() throws Exception {
        race();
        // * pauses and # resumes. The letters u and j do the same, and a tap on the road area also
        // resumes.
        canvas.keyPressed(Canvas.KEY_STAR);
        assertEquals(0x00C8C8, paint(1));
        canvas.keyPressed(Canvas.KEY_POUND);
        assertFalse(GameCanvas.paused);
        canvas.keyPressed('u');
        assertTrue(GameCanvas.paused);
        canvas.keyPressed('j');
        assertFalse(GameCanvas.paused);
        canvas.keyPressed('u');
        canvas.pointerPressed(120, 200);
        assertFalse(GameCanvas.paused);
        assertTrue(GameCanvas.playing);
    }

    @Test
    public void soundIconStopsAndRestartsTheMusic() throws Exception {
        race();
        Player music = canvas.soundPlayer.player;
        assertEquals(Player.STARTED, music.getState());
        // (232,55) is where the test expects the sound icon at 240x320.
        canvas.pointerPressed(232, 55);
        // The icon toggles: the first tap stops the same Player instance and the second starts it
        // again.
        assertNotEquals(Player.STARTED, music.getState());
        canvas.pointerPressed(232, 55);
        assertEquals(Player.STARTED, music.getState());
    }

    @Test
    public void bannerTapPausesAndOpensTheAdLink() throws Exception {
        race();
        messages.clear();
        // (120,10) lies in the top banner, which is 320/12 = 26 px tall.
        canvas.pointerPressed(120, 10);
        assertTrue(GameCanvas.paused);
        assertFalse(GameCanvas.playing);
        // The link message can arrive after the tap returns, so this polls for up to 2 s.
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(messages.toString().contains(HudValues.adUrl));
    }

    @Test
    public void steersBetweenAllThreeLanes() throws Exception {
        race();
        // Each step gives a key, then the expected laneY and playerY. 2 and t move up a lane, 8
        // and b move down. The playerY values are ObstacleManager's three lines.
        int[][] steps = {
            {Canvas.KEY_NUM2, 120, 151}, {Canvas.KEY_NUM8, 165, 213}, {Canvas.KEY_NUM8, 205, 245},
            {'t', 165, 213}, {'t', 120, 151}, {'b', 165, 213}, {'b', 205, 245}
        };
        for (int[] step : steps) {
            canvas.keyPressed(step[0]);
            assertEquals(step[1], GameCanvas.controlPanel.laneY);
            assertEquals(step[2], GameCanvas.controlPanel.playerY);
        }
        // Starting from the bottom lane, a tap near the left edge steers up and one near the right
        // edge steers down.
        canvas.pointerPressed(5, 200);
        assertEquals(165, GameCanvas.controlPanel.laneY);
        canvas.pointerPressed(5, 200);
        assertEquals(151, GameCanvas.controlPanel.playerY);
        canvas.pointerPressed(230, 200);
        assertEquals(213, GameCanvas.controlPanel.playerY);
        // Frame 3 is the steering-down frame after the downward tap.
        assertEquals(3, GameCanvas.controlPanel.sprite.getFrame());
        // Ten paints return the indicator to frame 0, per ControlPanel.paint.
        paint(10);
        assertEquals(0, GameCanvas.controlPanel.sprite.getFrame());
    }

    @Test
    public void passingObstaclesScoresAndClearsLevels() throws Exception {
        race();
        // Off every road line, so no obstacle meets the car.
        GameCanvas.controlPanel.playerY = -1;
        // Level 1 clears after 10 passes worth 10 points each, and the round count is back to 0
        // once the level number has changed.
        assertEquals(35, clearLevel());
        assertEquals(100, ScoreBoard.score);
        assertEquals(0, GameCanvas.roundScore);
        paint(1);
        int[] sky = new int[1];
        frame.getRGB(sky, 0, 1, 120, 50, 1, 1);
        // The sky pixel at (120,50) must show the colour the test expects from the next scenery
        // image.
        assertEquals(0xF0AA50, sky[0] & 0xFFFFFF);
        assertEquals(35, clearLevel());
        assertEquals(3, Car.level);
    }

    @Test
    public void fourthClearShowsTheWinThenTheBoard() throws Exception {
        race();
        GameCanvas.controlPanel.playerY = -1;
        // Four clears: levels 1 to 3 raise showNext, and the tenth pass at level 4 raises showWin.
        for (int level = 1; level <= 4; level++) {
            clearLevel();
        }
        assertTrue(GameCanvas.showWin);
        assertOverlayThenBoard(0xFFD700);
    }

    @Test
    public void crashStopsTheCarThenShowsTheBoard() throws Exception {
        race();
        // playerY stays on the middle line as reset left it, so an obstacle spawned there
        // eventually hits the car. The loop is bounded at 5000 frames.
        for (int i = 0; i < 5000 && !Car.stopped; i++) {
            paint(1);
        }
        assertTrue(Car.stopped);
        int lane = GameCanvas.controlPanel.laneY;
        // Steering after a crash must leave the lane unchanged.
        canvas.keyPressed(Canvas.KEY_NUM2);
        assertEquals(lane, GameCanvas.controlPanel.laneY);
        assertOverlayThenBoard(0xC80000);
    }

    @Test
    public void playByKeyAndByTapStartsARace() throws Exception {
        race();
        canvas.midlet.StartMenuScreen();
        sync();
        // -1 from Play wraps to Exit, 8 wraps back to Play, and -5 picks it. This starts a race by
        // keys alone, and a score of 0 shows the game was reset.
        canvas.keyPressed(-1);
        canvas.keyPressed(Canvas.KEY_NUM8);
        canvas.keyPressed(-5);
        assertEquals(GameCanvas.gameState, GameCanvas.state);
        assertTrue(GameCanvas.showReady);
        assertEquals(0, ScoreBoard.score);
        assertEquals(Player.STARTED, canvas.soundPlayer.player.getState());
    }

    @Test
    public void helpOpensAndClosesByKeyOrTap() throws Exception {
        canvas.midlet.StartMenuScreen();
        sync();
        // (120,160) lies in the Help bar, which spans y 144 to 175.
        canvas.pointerPressed(120, 160);
        assertNotNull(MainMenu.pendingScreen);
        paint(1);
        // Any key closes help; 1 is used here because it has no menu action.
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertNull(MainMenu.pendingScreen);
        canvas.pointerPressed(120, 160);
        // A tap anywhere closes help, even outside the bars, and the state stays on the menu.
        canvas.pointerPressed(10, 300);
        assertNull(MainMenu.pendingScreen);
        assertEquals(GameCanvas.menuState, GameCanvas.state);
    }

    @Test
    public void cornerTapInARaceReturnsToTheMenuAndStopsTheMusic() throws Exception {
        race();
        // A bottom-right tap, where the test expects the corner menu button.
        canvas.pointerPressed(235, 315);
        assertEquals(GameCanvas.menuState, GameCanvas.state);
        assertNotEquals(Player.STARTED, canvas.soundPlayer.player.getState());
    }
}
