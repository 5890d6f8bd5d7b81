/*
 * Handles a player error by having the service stop the radio.
 */
package worker;

import android.media.MediaPlayer;

import hu.ralranex.service.MediaService;

/**
 * A player error stops the radio, which leaves the service with a fresh player.
 */
public class ErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaService service;

    public ErrorListener(MediaService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        service.stopRadio();
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call its
        // completion listener.
        return true;
    }
}
