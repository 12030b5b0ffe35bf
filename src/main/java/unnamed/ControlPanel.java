/*
 * Holds the steering state that other classes read: laneY, where the car is drawn, and playerY,
 * the road line that ObstacleManager tests collisions against. It also draws the steering
 * indicator sprite. reset puts both values on the middle lane; paint returns the indicator to
 * straight some paints after a steer sets another frame.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import NorsaVel.GameCanvas;
import NorsaVel.ImageUtil;

/**
 * The player's steering: the lane the car drives in, the road line of that lane, and the steering
 * indicator at the bottom centre. GameCanvas moves laneY and playerY between the values that
 * reset() and its key comments give.
 */
public final class ControlPanel {
    /**
     * The top y at which Car draws the car. ObstacleManager also uses it as the car's top in the
     * overlap test.
     */
    public int laneY;
    /**
     * A crash can only happen while this equals one of ObstacleManager's line values exactly.
     */
    public int playerY;
    // Five frames: 0 straight, 3 steering down, 4 steering up.
    public Sprite sprite;
    /**
     * Counts the paints since the sprite left frame 0.
     */
    private int steerPaints = 0;

    public ControlPanel(GameCanvas canvas) {
        Image image = null;
        try {
            // The sheet is scaled to five frames of w/8 each: 150x20 on 240x320, so each frame is
            // 30x20.
            image = ImageUtil.scale(Image.createImage("/res/item/gameobject/steer.png"), 5 * (GameCanvas.screenWidth / 8), GameCanvas.screenHeight / 16);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sprite = new Sprite(image, image.getWidth() / 5, image.getHeight());
    }

    // The indicator turns back to frame 0 ten paints after a steer.
    public void paint(Graphics g) {
        // A steer frame shows for 9 paints, and the 10th paint switches back to frame 0 before
        // drawing.
        if (sprite.getFrame() == 0) {
            steerPaints = 0;
        } else if (++steerPaints >= 10) {
            sprite.setFrame(0);
        }
        // Bottom centre, just above the score plate.
        sprite.setPosition((GameCanvas.screenWidth - sprite.getWidth()) / 2, GameCanvas.screenHeight * 7 / 8 - sprite.getHeight());
        sprite.paint(g);
    }

    // Middle lane and line, e.g. 165 and 213 for h 320, m 20.
    public void reset() {
        // This needs ImageUtil to be loaded, which in turn needs the screen size set first.
        int m = ImageUtil.menuButton.getHeight();
        laneY = GameCanvas.screenHeight / 2 + m / 4;
        // Same formula as ObstacleManager's middle line, so the car starts on a line that
        // obstacles use.
        playerY = GameCanvas.screenHeight / 2 + GameCanvas.screenHeight / 6;
        sprite.setFrame(0);
        steerPaints = 0;
    }
}
