/*
 * Checks that starting the media service with PREPARE creates a player, that a player error
 * replaces it with a new one, and that a later PREPARE releases the player before it.
 */
package hu.ralranex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

    @Test
    public void prepareSetsUpThePlayerAndAnErrorReplacesIt() {
        MediaService service = Robolectric.buildService(MediaService.class, new Intent("PREPARE")).create().startCommand(0, 1).get();
        MediaPlayer first = service.player;
        assertNotNull(first);
        // Fires the error listener the way Robolectric's shadow player would on a playback error.
        shadowOf(first).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertNotNull(service.player);
        assertNotSame(first, service.player);
        // A second start lets the earlier player go.
        MediaPlayer second = service.player;
        service.onStartCommand(new Intent("PREPARE"), 0, 2);
        // END is the shadow's state once a player has been released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }
}
