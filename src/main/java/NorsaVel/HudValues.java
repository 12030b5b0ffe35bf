/*
 * Static HUD values: the banner lift copied from GameCanvas, whether arrows show, the top banner
 * image and the link a banner tap opens.
 */
package NorsaVel;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad service, which is not rebuilt: the top banner is a blank placeholder and
 * its link is a page on this machine. Also holds the HUD's lift and arrow setting.
 */
final class HudValues {
    // GameCanvas's banner lift, set before the HUD is first drawn or tapped.
    static int topOffset = GameCanvas.bannerLift;
    static boolean showArrows = true;
    // Full screen width and 1/12 of the height.
    static Image topBanner;
    static String adUrl = "http://localhost/";
    static {
        try {
            // This runs when the class is first used, so GameCanvas.screenWidth and screenHeight
            // must already hold the screen size, for example 240 by 26 on a 240x320 screen.
            topBanner = ImageUtil.scale(Image.createImage("/res/banner.png"), GameCanvas.screenWidth, GameCanvas.screenHeight / 12);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
