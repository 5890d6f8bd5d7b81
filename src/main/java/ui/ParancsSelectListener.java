/*
 * Turns a tap into a call to the activity's showParancs, with the number picked by the id fixed at
 * construction, so one listener is made for each choice.
 */
package ui;

import android.view.View;

import hu.ralranex.activities.ActivityGyonasPre;

/**
 * Id 0 shows command 1, id 1 command 3, id 2 command 6, and any other id command 9.
 */
public final class ParancsSelectListener implements View.OnClickListener {
    public final ActivityGyonasPre activity;
    public final int id;

    public ParancsSelectListener(ActivityGyonasPre activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // Ids are not checked, so a negative or larger id also falls to the default and shows
        // command 9.
        switch (id) {
            case 0:
                activity.showParancs(1);
                break;
            case 1:
                activity.showParancs(3);
                break;
            case 2:
                activity.showParancs(6);
                break;
            default:
                activity.showParancs(9);
        }
    }
}
