package app.ralranex.listeners;

import android.content.DialogInterface;

import hu.ralranex.activities.ActivityBookDetail;

/**
 * A listener that handles the cancellation of a dialog in the {@link ActivityBookDetail} class
 * by navigating back.
 *
 * @see ActivityBookDetail
 */
public final class BackOnCancelListener implements DialogInterface.OnCancelListener {
    public final ActivityBookDetail activity;

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Cancelling the dialog also leaves the screen, instead of only closing the dialog.
        activity.onBackPressed();
    }

    public BackOnCancelListener(final ActivityBookDetail activity) {
        this.activity = activity;
    }
}
