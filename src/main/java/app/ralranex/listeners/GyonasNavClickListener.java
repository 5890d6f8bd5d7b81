/*
 * Navigation button handler on ActivityGyonas: id 0 opens ActivityGyonasPre and every other id
 * opens ActivityGyonasOlvas.
 */
package app.ralranex.listeners;

import android.content.Intent;
import android.view.View;

import hu.ralranex.activities.ActivityGyonas;
import hu.ralranex.activities.ActivityGyonasOlvas;
import hu.ralranex.activities.ActivityGyonasPre;

final public class GyonasNavClickListener implements View.OnClickListener {
    public final int _id;
    public final ActivityGyonas activity;

    public GyonasNavClickListener(ActivityGyonas owner, int id) {
        _id = id;
        activity = owner;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so any unexpected id falls through to ActivityGyonasOlvas.
        switch (_id) {
            case 0:
                activity.startActivity(new Intent(activity, ActivityGyonasPre.class));
                break;
            default:
                activity.startActivity(new Intent(activity, ActivityGyonasOlvas.class));

        }
    }
}
