/*
 * Defers listing the questions of command nth until the runnable runs, then calls setListView with
 * that number.
 */
package ui;

import hu.ralranex.activities.ActivityGyonasPre;

/**
 * Lists the questions of one command.
 */
public final class ParancsLoadTask implements Runnable {
    public final ActivityGyonasPre activity;
    public final int nth;

    public ParancsLoadTask(ActivityGyonasPre activity, int nth) {
        this.activity = activity;
        this.nth = nth;
    }

    @Override
    public void run() {
        activity.setListView(nth);
    }
}
