/*
 * Entry point of the game. The first startApp builds the GameCanvas, records its size in
 * ScreenSize and opens the menu. Later starts only show the same canvas again, so the game's state
 * lives on across a pause. destroyApp stops the music.
 */
package NorsaVel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. The first start builds the canvas and opens the main menu; a start
 * after a pause shows the canvas again.
 */
public class ApplicationMidlet extends MIDlet {
    private GameCanvas canvas;

    protected void startApp() {
        // A null canvas marks the first start, because the canvas is never cleared afterwards.
        if (canvas == null) {
            canvas = new GameCanvas(this);
            // This is taken once, before any size change, so ScreenSize keeps the start size for
            // later comparisons.
            ScreenSize.width = canvas.getWidth();
            ScreenSize.height = canvas.getHeight();
            StartMenuScreen();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.soundPlayer.stop();
        }
    }

    // Opens the main menu on the game canvas.
    public void StartMenuScreen() {
        GameCanvas.state = GameCanvas.menuState;
        Display.getDisplay(this).setCurrent(canvas);
    }
}
