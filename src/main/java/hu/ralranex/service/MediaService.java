/*
 * Holds one MediaPlayer for radio playback. setupPlayer creates the player and attaches prepared,
 * error and buffering listeners that receive this service. onStartCommand calls setupPlayer for a
 * null intent, a null action or "PREPARE", and ignores any other action. stopRadio cancels the
 * radio notification, stops and releases the player, then builds a fresh one. sendStatus reports
 * to other components by broadcasting the given action with the text under "Data".
 */
package hu.ralranex.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import hu.ralranex.activities.ActivityRadio;
import hu.ralranex.util.MyApp;

import worker.BufferingListener;
import worker.ErrorListener;
import worker.PreparedListener;

public class MediaService extends Service {

    public static final int idleState = 0;
    public final IBinder binder = new LocalBinder();
    /**
     * Stays null until setupPlayer runs from onStartCommand or stopRadio.
     */
    public MediaPlayer player = null;

    /**
     * Each step has its own try block, so a failure while cancelling or stopping does not stop the
     * release and the rebuild that follow.
     */
    public void stopRadio() {
        try {
            NotificationManager notificationManager = MyApp.notificationManager;
            if (notificationManager != null) notificationManager.cancel(ActivityRadio.RADIO_NOTIFICATION_ID);
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "stopRadio: " + e);
        }

        try {
            if (player.isPlaying()) player.stop();
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "stopRadio2: " + e);
        }


        try {
            if (player != null) {
                player.release();
                // Setting the field to null keeps setupPlayer from releasing the same player a
                // second time.
                player = null;
            }
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "stopRadio3: " + e);
        }
        setupPlayer();
    }

    public final void sendStatus(final String action, final String text) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("Data", text);
            sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "SendStatus: " + e);
        }
    }

    public final void setupPlayer() {
        // A player from an earlier start is let go before it is replaced.
        if (player != null) player.release();
        player = new MediaPlayer();
        // Each listener is given this service so it can act on or report player events.
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnBufferingUpdateListener(new BufferingListener(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getAction() == null || intent.getAction().equals("PREPARE")) {
            setupPlayer();
            // Both branches return START_NOT_STICKY, so the system does not restart the service
            // with a null intent after killing it.
            return START_NOT_STICKY;
        } else
            return START_NOT_STICKY;
    }

    /**
     * The binder has no members, so a bound client gets only a handle, not the service or its
     * player.
     */
    public class LocalBinder extends Binder {
    }
}
