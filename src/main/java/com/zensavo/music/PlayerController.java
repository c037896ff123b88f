/*
 * Hands out the audio session id of one MediaPlayer, which is made on the first request.
 */
package com.zensavo.music;

import android.media.MediaPlayer;

/**
 * Holds the app's player. Its audio session is the one that the equalizer attaches to.
 */
public final class PlayerController {

    private static MediaPlayer player;

    private PlayerController() {
    }

    /**
     * The first call creates the player, so every later call returns the same session id.
     */
    public static int getAudioSessionId() {
        if (player == null) {
            player = new MediaPlayer();
        }
        return player.getAudioSessionId();
    }
}
