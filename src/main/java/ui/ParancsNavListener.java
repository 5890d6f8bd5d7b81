/*
 * Switches between the command buttons and a command's question list, with one listener class
 * whose id picks the action.
 */
package ui;

import android.view.View;

import hu.ralranex.activities.ActivityGyonasPre;

/**
 * Id 0 is the back button: it hides the questions and shows the command buttons again. Id 1
 * shows command 4, id 2 command 7, and any other id command 10.
 */
public final class ParancsNavListener implements View.OnClickListener {
    public final ActivityGyonasPre activity;
    public final int id;

    public ParancsNavListener(ActivityGyonasPre activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        switch (id) {
            case 0:
                // Back restores the scroll view that holds the command buttons and hides itself.
                activity.scrollView.setVisibility(View.VISIBLE);
                activity.backButton.setVisibility(View.GONE);
                activity.setListView(0);
                break;
            case 1:
                activity.showParancs(4);
                break;
            case 2:
                activity.showParancs(7);
                break;
            default:
                // Ids other than 0, 1 and 2, including negative ones, all open command 10.
                activity.showParancs(10);
        }
    }
}
