/*
 * Keeps the audio detail activity and, when the dialog it is attached to is cancelled, calls that
 * activity's onBackPressed, so cancelling the dialog ends in the screen's usual back handling.
 */
package app.ralranex.listeners;

import android.content.DialogInterface;

import hu.ralranex.activities.ActivityAudioDetail;

// Cancelling the dialog navigates back in the owning activity.
public final class BackPressCancelListener implements DialogInterface.OnCancelListener {
    public final ActivityAudioDetail activity;

    public BackPressCancelListener(ActivityAudioDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.onBackPressed();
    }
}
