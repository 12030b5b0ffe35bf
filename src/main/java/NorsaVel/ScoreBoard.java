/*
 * Keeps the race score in a static that ObstacleManager adds to and reset clears. paint draws the
 * final board with the score centred over the score background.
 */
package NorsaVel;

import javax.microedition.lcdui.Graphics;

/**
 * The race's score, and the board that shows it once the race is over. While the board shows,
 * playing stays false so nothing moves under it.
 */
public final class ScoreBoard {
    public static int score = 0;
    public static boolean showing = false;

    static void reset() {
        score = 0;
        showing = false;
    }

    void paint(Graphics g) {
        // This is set on every paint of the board, so playing stays false for as long as the board
        // is drawn.
        GameCanvas.playing = false;
        g.drawImage(GameCanvas.scoreBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString(new StringBuffer().append("Score: ").append(score).toString(), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
    }
}
