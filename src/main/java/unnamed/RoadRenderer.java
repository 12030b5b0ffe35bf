/*
 * Scrolls the road 4 px per call to scroll, wrapping at the image width. setBackground must be
 * called before paint or scroll.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The road, scrolled to the left and drawn twice side by side so it never shows a gap.
 */
public final class RoadRenderer {
    private Image image;
    private int offset = 0;

    public void setBackground(Image image) {
        this.image = image;
    }

    public void paint(Graphics g) {
        g.drawImage(image, -offset, 0, Graphics.TOP | Graphics.LEFT);
        // The second copy starts at width-offset, so any offset from 0 to width-1 leaves no gap
        // while the image is at least as wide as the screen.
        g.drawImage(image, image.getWidth() - offset, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void scroll() {
        // For width 240 the offsets run 0, 4, ..., 236 and then back to 0.
        offset = (offset + 4) % image.getWidth();
    }

    public void reset() {
        offset = 0;
    }
}
