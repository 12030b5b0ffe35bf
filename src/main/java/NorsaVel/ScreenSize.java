/*
 * Written once by ApplicationMidlet on the first start; plain statics with no logic of their own.
 */
package NorsaVel;

/**
 * The canvas size the game started at. GameCanvas.sizeChanged compares every new size with it.
 */
final class ScreenSize {
    static int width;
    static int height;
}
