/*
 * Creates the MIDI player on the first play and loops it without end. Later calls to play restart
 * that same player. stop halts it only if it exists.
 */
package NorsaVel;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music, looped. Errors of the platform (no audio device) are printed and ignored.
 */
final class SoundPlayer {
    Player player;

    void play() {
        try {
            if (player == null) {
                player = Manager.createPlayer(getClass().getResourceAsStream("/res/music.mid"), "audio/midi");
                // A loop count of -1 makes the player repeat without end.
                player.setLoopCount(-1);
            }
            // Calling start only when the player is not STARTED avoids restarting music that is
            // already running.
            if (player.getState() != Player.STARTED) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void stop() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
