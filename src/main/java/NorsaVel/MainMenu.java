/*
 * Draws and drives the main menu on the shared canvas. paint draws the three item bars stacked at
 * the screen's centre or, while pendingScreen holds the help lines, those lines instead. handleKey
 * and handlePointer move the selection and call pick, which starts a race, opens help or ends the
 * MIDlet. While help is open, any key or tap only closes it. Both handlers repaint after every
 * change.
 */
package NorsaVel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu: Play, Help and Exit, one under another on the road image, and the help screen.
 */
final class MainMenu {
    private static final String[] ITEMS = {"Play", "Help", "Exit"};
    private static final String[] HELP = {
        "2/8 or side arrows: change lane",
        "*: pause   #: resume",
        "Corner button: menu",
        "Sound icon: music on/off",
        "Any key or tap: back"
    };
    // The menu screen waiting to be shown: the help lines while help is open, otherwise null.
    static String[] pendingScreen = null;
    private GameCanvas canvas;
    private int selected = 0;
    private int itemWidth;
    private int itemHeight;

    MainMenu(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // min and max are the shorter and longer screen sides, so the layout is the same either way.
    void setScreenSize(int min, int max) {
        // For 240x320 this gives itemHeight 32 and itemWidth 160.
        itemHeight = max / 10;
        itemWidth = min * 2 / 3;
    }

    private int itemX() {
        // For width 240 and itemWidth 160 this is x 40, so the bars span 40 to 199.
        return (canvas.getWidth() - itemWidth) / 2;
    }

    private int itemY(int i) {
        // Centres the stack vertically. For height 320 and itemHeight 32, item 0 starts at 160-48
        // = 112, item 1 at 144 and item 2 at 176.
        return canvas.getHeight() / 2 - ITEMS.length * itemHeight / 2 + i * itemHeight;
    }

    void paint(Graphics g) {
        g.drawImage(GameCanvas.windBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (pendingScreen != null) {
            g.setColor(255, 255, 255);
            for (int i = 0; i < pendingScreen.length; i++) {
                // Help lines are spaced two font heights apart, starting one itemHeight from the
                // top.
                g.drawString(pendingScreen[i], canvas.getWidth() / 2, itemHeight + i * 2 * g.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
            }
            // Returning here keeps the item bars from being drawn under the help text.
            return;
        }
        for (int i = 0; i < ITEMS.length; i++) {
            if (i == selected) {
                g.setColor(255, 200, 0);
            } else {
                g.setColor(40, 40, 40);
            }
            // The bar is inset 2 px at the top and the bottom, so neighbouring items show a gap.
            g.fillRect(itemX(), itemY(i) + 2, itemWidth, itemHeight - 4);
            g.setColor(255, 255, 255);
            g.drawString(ITEMS[i], canvas.getWidth() / 2, itemY(i) + (itemHeight - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    void handleKey(int k) {
        // With help open, any key only closes it; even the select key does nothing else.
        if (pendingScreen != null) {
            pendingScreen = null;
        } else if (k == -1 || k == Canvas.KEY_NUM2) {
            // Adding ITEMS.length before subtracting keeps the index non-negative, so moving up
            // from Play wraps to Exit.
            selected = (selected + ITEMS.length - 1) % ITEMS.length;
        } else if (k == -2 || k == Canvas.KEY_NUM8) {
            selected = (selected + 1) % ITEMS.length;
        } else if (k == -5 || k == Canvas.KEY_NUM5) {
            pick();
        }
        canvas.repaint();
    }

    void handlePointer(int x, int y) {
        if (pendingScreen != null) {
            pendingScreen = null;
        } else {
            for (int i = 0; i < ITEMS.length; i++) {
                // The bars are the same width and follow each other without overlap, so a tap
                // matches at most one of them.
                if (x >= itemX() && x < itemX() + itemWidth && y >= itemY(i) && y < itemY(i) + itemHeight) {
                    selected = i;
                    pick();
                }
            }
        }
        canvas.repaint();
    }

    private void pick() {
        if (selected == 0) {
            // Play resets the game through the canvas and starts the looped music.
            canvas.resetGame();
            canvas.soundPlayer.play();
        } else if (selected == 1) {
            pendingScreen = HELP;
        } else {
            // Exit calls destroyApp itself so the music stops, because MIDP's notifyDestroyed does
            // not call destroyApp.
            canvas.midlet.destroyApp(true);
            canvas.midlet.notifyDestroyed();
        }
    }
}
