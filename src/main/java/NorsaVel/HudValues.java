package NorsaVel;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad service, which is not rebuilt: the top banner is a blank placeholder and
 * its link is a page on this machine. Also holds the HUD's lift and arrow setting.
 */
final class HudValues {
    // The same lift as GameCanvas.bannerLift: 15 on screens 320 px tall or less, 0 otherwise.
    static int topOffset = GameCanvas.screenHeight <= 320 ? 15 : 0;
    static boolean showArrows = true;
    // Full screen width and 1/12 of the height.
    static Image topBanner;
    static String adUrl = "http://localhost/";
    static {
        try {
            topBanner = ImageUtil.scale(Image.createImage("/res/banner.png"), GameCanvas.screenWidth, GameCanvas.screenHeight / 12);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
