/*
 * Spawns, moves, scores and hit-tests the obstacles. Each obstacle is an int pair {x, bottom y},
 * and the bottom y is one of three road lines that reset computes. paint moves everything first,
 * unless the race is stopped, paused or showing an overlay, and then draws, so the speed is per
 * painted frame. The tenth obstacle to pass raises showNext, or showWin at level 4. nextLevel
 * clears the road and speeds up, and reset must run before the first move because it sets the
 * lines and the speed.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import NorsaVel.Car;
import NorsaVel.GameCanvas;
import NorsaVel.ImageUtil;
import NorsaVel.ScoreBoard;

/**
 * The obstacles, each standing on one of the three road lines. They come in at the right edge and
 * move left at the level's speed. Ten passed clear a level; one that meets the car stops it.
 */
public final class ObstacleManager {
    private final Vector obstacles = new Vector();
    private final Random random = new Random();
    /**
     * Bottom y of the three road lines, from top to bottom.
     */
    private final int[] lines = new int[3];
    private Image image;
    private int speed;
    /**
     * Frames left until the next spawn; at 0 or less, the next move spawns an obstacle.
     */
    private int nextIn;

    public ObstacleManager(GameCanvas canvas) {
        try {
            image = ImageUtil.scale(Image.createImage("/res/item/gameobject/obstacle.png"), GameCanvas.screenWidth / 8, GameCanvas.screenHeight / 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void paint(Graphics g) {
        if (!Car.stopped && !GameCanvas.paused && !GameCanvas.showNext && !GameCanvas.showWin) {
            move();
        }
        for (int i = 0; i < obstacles.size(); i++) {
            int[] o = (int[]) obstacles.elementAt(i);
            // The obstacle is drawn from its bottom-left corner, so o[1] is the line it stands on.
            g.drawImage(image, o[0], o[1], Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    private void move() {
        if (--nextIn <= 0) {
            // A new obstacle enters at the right edge on a random line, and the next one then
            // comes 30 to 59 moves later.
            obstacles.addElement(new int[] {GameCanvas.screenWidth, lines[random.nextInt(3)]});
            nextIn = 30 + random.nextInt(30);
        }
        Car car = GameCanvas.car;
        int carTop = GameCanvas.controlPanel.laneY;
        // The loop walks from the end, so removeElementAt does not skip the element after the
        // removed one.
        for (int i = obstacles.size() - 1; i >= 0; i--) {
            int[] o = (int[]) obstacles.elementAt(i);
            o[0] -= speed;
            // An obstacle counts as passed only once its right edge has gone past x 0, which means
            // it is fully off screen.
            if (o[0] + image.getWidth() < 0) {
                obstacles.removeElementAt(i);
                ScoreBoard.score += 10;
                GameCanvas.roundScore++;
                // Moving stops while showNext or showWin is set, so the count stays at 10 until
                // nextLevel sets it back to 0.
                if (GameCanvas.roundScore == 10) {
                    if (Car.level >= 4) {
                        GameCanvas.showWin = true;
                    } else {
                        GameCanvas.showNext = true;
                    }
                }
            } else if (o[1] == GameCanvas.controlPanel.playerY
                    && o[0] < car.x + car.image.getWidth() && car.x < o[0] + image.getWidth()
                    && o[1] - image.getHeight() < carTop + car.image.getHeight() && carTop < o[1]) {
                // Reached only when the obstacle stands on playerY's line and its box (x, bottom
                // minus height) overlaps the car's box (car.x, laneY, image size). A playerY value
                // that is not one of the lines makes crashes impossible. The rest of this move
                // still runs, and moving stops from the next paint on.
                Car.stopped = true;
            }
        }
    }

    public void nextLevel() {
        obstacles.removeAllElements();
        GameCanvas.roundScore = 0;
        // Since reset sets speed to 4, the speed goes 4, 6, 8 and 10 px per move over levels 1 to
        // 4.
        speed += 2;
        // A nextIn of 0 makes the first move of the new level spawn at once.
        nextIn = 0;
    }

    // Lines as GameCanvas gives them, e.g. 151, 213, 245 for h 320, m 20.
    public void reset() {
        int h = GameCanvas.screenHeight;
        int m = ImageUtil.menuButton.getHeight();
        lines[0] = h / 3 + 2 * m + m / 4;
        // Same formula as ControlPanel.playerY in its reset, so the car starts on this line.
        lines[1] = h / 2 + h / 6;
        lines[2] = h / 2 + 4 * m + m / 4;
        obstacles.removeAllElements();
        speed = 4;
        nextIn = 0;
    }
}
