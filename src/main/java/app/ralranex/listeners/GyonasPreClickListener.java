/*
 * Button handler for ActivityGyonasPre that maps its id to the argument of showParancs: 0 gives 2,
 * 1 gives 5 and any other id gives 8.
 */
package app.ralranex.listeners;

import android.view.View;

import hu.ralranex.activities.ActivityGyonasPre;

final public class GyonasPreClickListener implements View.OnClickListener {
    public final int _id;
    public final ActivityGyonasPre activity;

    public GyonasPreClickListener(ActivityGyonasPre activity, int _id) {
        this._id = _id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (_id) {
            case 0:
                activity.showParancs(2);
                break;
            case 1:
                activity.showParancs(5);
                break;
            default:
                activity.showParancs(8);
        }
    }
}
