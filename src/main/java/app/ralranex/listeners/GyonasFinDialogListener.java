/*
 * Dialog button handler for ActivityGyonas. Id 0 dismisses the dialog and opens ActivityGyonasFin;
 * any other id deletes the stored confession data. GyonasFinClickListener creates it with id 0 and
 * GyonasNoteClickListener with id 1.
 */
package app.ralranex.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import app.data.RealmCleanupTask;
import app.data.RealmDataAccess;
import hu.ralranex.activities.ActivityGyonas;
import hu.ralranex.activities.ActivityGyonasFin;

final public class GyonasFinDialogListener implements DialogInterface.OnClickListener {
    public final int _id;
    public final ActivityGyonas activity;

    public GyonasFinDialogListener(ActivityGyonas owner, int id) {
        _id = id;
        activity = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (_id) {
            case 0: {
                dialogInterface.dismiss();
                activity.startActivity(new Intent(activity, ActivityGyonasFin.class));
                break;
            }
            default: {
                // Deletes the user's stored confession data
                try {
                    RealmDataAccess dataAccess = (RealmDataAccess) activity.storage;
                    // Runs the cleanup synchronously inside one Realm transaction with both flags
                    // true. If anything throws, the error is logged, no snackbar appears and this
                    // code does not dismiss the dialog.
                    dataAccess.getRealm().executeTransaction(new RealmCleanupTask(dataAccess, true, true));
                    activity.showSnackbar("Törlés sikerült", activity.mainContent);
                    dialogInterface.dismiss();
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityGyonas:DeleteUserGyonas", e);
                }
            }
        }
    }
}
