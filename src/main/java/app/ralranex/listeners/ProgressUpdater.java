/*
 * Wraps one progress update for the audio loader's dialog as a Runnable.
 */
package app.ralranex.listeners;

import hu.ralranex.activities.ActivityAudioDetail;

public final class ProgressUpdater implements Runnable {
    public final ActivityAudioDetail.AudioLoader loader;
    public final long current;
    public final int total;

    @Override
    public final void run() {
        // Multiplying as a long before dividing keeps the result from rounding to zero. For
        // example, 512 of 2048 gives 25. A total of zero makes the division throw.
        final int percent = (int) (current * 100L / total);
        loader.getActivity().progressDialog.setProgress(percent);
    }

    public ProgressUpdater(final ActivityAudioDetail.AudioLoader loader, final long current, final int total) {
        this.loader = loader;
        this.current = current;
        this.total = total;
    }
}
