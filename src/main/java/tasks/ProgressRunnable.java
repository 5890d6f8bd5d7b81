/*
 * Carries one progress sample; run turns it into a whole percentage on the book screen's progress
 * dialog.
 */
package tasks;

import hu.ralranex.activities.ActivityBookDetail;

/**
 * Shows how far the e-book download has got on the screen's progress dialog, as ProgressUpdater
 * does for the audio screen.
 */
public final class ProgressRunnable implements Runnable {
    public final ActivityBookDetail activity;
    public final long current;
    public final int total;

    public ProgressRunnable(ActivityBookDetail activity, long current, int total) {
        this.activity = activity;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // Multiplying as a long first keeps large byte counts from overflowing: for example, 512
        // of 2048 gives 51200 / 2048 = 25. A total of 0 throws ArithmeticException.
        activity.progressDialog.setProgress((int) (current * 100L / total));
    }
}
