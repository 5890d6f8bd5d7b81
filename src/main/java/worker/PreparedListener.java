/*
 * Starts playback on the player passed to onPrepared.
 */
package worker;

import android.media.MediaPlayer;

import hu.ralranex.service.MediaService;

/**
 * Starts playback as soon as the service's player is prepared.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaService service;

    public PreparedListener(MediaService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // start is only valid once preparation has finished, which is why it waits for this
        // callback.
        mp.start();
    }
}
