/*
 * Forwards the player's buffering progress to the service as a status message.
 */
package worker;

import android.media.MediaPlayer;

import hu.ralranex.service.MediaService;

/**
 * Broadcasts the buffered share of the stream, in percent.
 */
public class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final MediaService service;

    public BufferingListener(MediaService service) {
        this.service = service;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The percent arrives as an int, so 42 is sent as the text 42%.
        service.sendStatus("BUFFERING", percent + "%");
    }
}
