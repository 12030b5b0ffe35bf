/*
 * Nearest-pixel image scaling used by every image loader in the game. Also holds the menu button
 * image, whose height ControlPanel and ObstacleManager use as the unit for the lane positions.
 */
package NorsaVel;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Image scaling, and the corner menu button that GameCanvas draws and tests taps against.
 */
public final class ImageUtil {
    /**
     * 1/16 of the screen height tall and 1/6 of the width wide, e.g. 40x20 on 240x320. Loaded when
     * the class is first used, after GameCanvas has recorded the screen size.
     */
    public static Image menuButton;
    static {
        try {
            menuButton = scale(Image.createImage("/res/menubutton.png"), GameCanvas.screenWidth / 6, GameCanvas.screenHeight / 16);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Returns an image exactly w x h, taking the nearest source pixel and keeping alpha.
    public static Image scale(Image src, int w, int h) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        int[] in = new int[sw * sh];
        // The whole source is read into memory as ARGB ints, so the cost is sw*sh ints per call.
        src.getRGB(in, 0, sw, 0, 0, sw, sh);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each output pixel takes its source column and row by integer scaling. For
                // example, scaling a 100-wide source to 40, x 39 takes column 39*100/40 = 97.
                out[y * w + x] = in[(y * sh / h) * sw + x * sw / w];
            }
        }
        // true keeps the alpha channel, so transparent parts of a PNG stay transparent after
        // scaling.
        return Image.createRGBImage(out, w, h, true);
    }
}
