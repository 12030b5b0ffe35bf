/*
 * Draws and scrolls the scenery layer. setBackgrounds must run before paint or scroll, because
 * both index into images. paint consumes Car.levelChanged and steps to the next image, wrapping
 * after the fourth. scroll moves 2 px per call, half the road's step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import NorsaVel.Car;

/**
 * The scenery over the road, one image for each of the four levels, scrolled more slowly than the
 * road. Car.levelChanged moves it on to the next level's image.
 */
public final class BackgroundRenderer {
    private Image[] images;
    private int current = 0;
    private int offset = 0;

    public void setBackgrounds(Image a, Image b, Image c, Image d) {
        images = new Image[] {a, b, c, d};
    }

    public void paint(Graphics g) {
        if (Car.levelChanged) {
            // The flag is cleared here, so one level change advances exactly one image.
            Car.levelChanged = false;
            current = (current + 1) % images.length;
        }
        g.drawImage(images[current], -offset, 0, Graphics.TOP | Graphics.LEFT);
        // The second copy starts where the first one ends, so the screen stays covered for any
        // offset while the image is at least as wide as the screen.
        g.drawImage(images[current], images[current].getWidth() - offset, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void scroll() {
        // The wrap uses the current image's width, and offset carries over when the image changes.
        offset = (offset + 2) % images[current].getWidth();
    }

    // Back to the first level's image for a new game.
    public void reset() {
        current = 0;
        offset = 0;
    }
}
