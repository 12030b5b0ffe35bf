/*
 * Drives the frame loop. Each run repaints the canvas and counts how long the Ready overlay has
 * been up in an unpaused race, clearing GameCanvas.showReady on the 50th run in a row.
 */
package NorsaVel;

import java.util.TimerTask;

/**
 * Runs every 30 ms: repaints the canvas, and ends the Ready overlay after 50 runs (1.5 s) of it
 * showing during play.
 */
final class GameTimerTask extends TimerTask {
    private final GameCanvas canvas;
    private int readyRuns = 0;

    GameTimerTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (GameCanvas.showReady && GameCanvas.playing && !GameCanvas.paused && GameCanvas.state == GameCanvas.gameState) {
            readyRuns++;
            if (readyRuns >= 50) {
                GameCanvas.showReady = false;
                readyRuns = 0;
            }
        } else {
            // Any run outside those conditions restarts the count, so a pause during Ready gives a
            // full 50 runs again after resuming.
            readyRuns = 0;
        }
        canvas.repaint();
    }
}
