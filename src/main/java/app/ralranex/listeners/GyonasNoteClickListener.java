/*
 * Note button handler on ActivityGyonas. Id 0 opens the ActivityGyonasJegyzet editor; any other id
 * asks for confirmation first. The dialog holds no delete logic of its own: its Törlés button
 * hands the work to GyonasFinDialogListener with id 1, and Vissza uses the shared
 * DismissAllListener.gyonas.
 */
package app.ralranex.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import hu.ralranex.activities.ActivityGyonas;
import hu.ralranex.activities.ActivityGyonasJegyzet;

final public class GyonasNoteClickListener implements View.OnClickListener {
    public final int _id;
    public final ActivityGyonas activity;

    public GyonasNoteClickListener(ActivityGyonas owner, int id) {
        _id = id;
        activity = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (_id) {
            case 0: activity.startActivity(new Intent(activity, ActivityGyonasJegyzet.class));
                break;
            default: {
                // Asks for confirmation before deleting the commandments and notes
                AlertDialog.Builder alert = activity.createAlertBuilder(activity, "Parancsok, jegyzet törlése!");
                // Without a builder no dialog appears and nothing is deleted.
                if (alert != null) {
                    alert.setPositiveButton("Vissza", DismissAllListener.gyonas);
                    GyonasFinDialogListener deleteListener = new GyonasFinDialogListener(activity, 1);
                    alert.setNeutralButton("Törlés", deleteListener);
                    alert.show();
                }
            }
        }
    }

}
