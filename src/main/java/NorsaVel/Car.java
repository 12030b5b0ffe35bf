/*
 * Holds the player's car: its image and x, the static crash flag, the level counter and the
 * level-change flag that other classes read and clear, and the frame count for the game over
 * overlay. loadImages must run before paint, and before ObstacleManager's hit test, because both
 * read the image's size. reset puts every static back for a new game.
 */
package NorsaVel;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's car. It drives at a fixed x in the lane ControlPanel.laneY gives, and after a
 * crash shows the game over overlay before the score board.
 */
public final class Car {
    // True once the car has crashed. Scrolling, obstacles and steering stop.
    public static boolean stopped;
    // Set by GameCanvas when a level begins, taken by the background renderer.
    public static boolean levelChanged;
    // The level being raced, 1 to 4.
    public static int level = 1;
    public int x;
    public Image image;
    /**
     * Counts the painted overlay frames since the crash. Only reset() sets it back to 0.
     */
    private int overCounter = 0;

    Car(GameCanvas canvas) {
    }

    // About w/4 by h/8, e.g. 60x40 on 240x320, at x w/16.
    void loadImages() {
        // For width 240 this gives x 15, and the car image is then 60 px wide.
        x = GameCanvas.screenWidth / 16;
        try {
            image = ImageUtil.scale(Image.createImage("/res/item/gameobject/car.png"), GameCanvas.screenWidth / 4, GameCanvas.screenHeight / 8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void paint(Graphics g) {
        g.drawImage(image, x, GameCanvas.controlPanel.laneY, Graphics.TOP | Graphics.LEFT);
    }

    // The game over overlay lasts 30 painted frames, after which the score board takes over.
    void paintOverlay(Graphics g) {
        if (stopped) {
            // Frames 0 to 29 draw the overlay. After that the counter stops at 30 and every paint
            // keeps setting showing, so the board stays up.
            if (overCounter < 30) {
                g.drawImage(GameCanvas.gameOverImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                overCounter++;
            } else {
                ScoreBoard.showing = true;
            }
        }
    }

    void nextLevel() {
        level++;
        // Clearing showNext ends the next-level overlay once the level number has moved on.
        GameCanvas.showNext = false;
    }

    void reset() {
        // level is static, so this sets the level back to 1 for every class that reads Car.level.
        level = 1;
        stopped = false;
        levelChanged = false;
        overCounter = 0;
    }
}
