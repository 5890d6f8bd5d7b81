/*
 * Click handler for ActivityGyonas whose id picks the action. Id 0 looks in the Realm store for
 * any saved Buneim or GyonasiJegyzet record and goes straight to ActivityGyonasFin if one exists.
 * Otherwise it shows a warning whose continue button opens the same screen through
 * GyonasFinDialogListener with id 0. Any other id opens ActivityDetail with a gyonas prayer text.
 */
package app.ralranex.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import hu.RalraNex.R;
import hu.ralranex.activities.ActivityDetail;
import hu.ralranex.activities.ActivityGyonas;
import hu.ralranex.activities.ActivityGyonasFin;
import hu.ralranex.model.Buneim;
import hu.ralranex.model.GyonasiJegyzet;

import app.data.RealmDataAccess;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Calendar;

final public class GyonasFinClickListener implements View.OnClickListener {
    public final int _id;
    public final ActivityGyonas activity;

    public GyonasFinClickListener(ActivityGyonas activity, int id) {
        _id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (_id) {
            case 0: {
                try {
                    // storage must be a RealmDataAccess; any other type throws here and the click
                    // only logs.
                    RealmDataAccess dataAccess = (RealmDataAccess) activity.storage;
                    Realm sinsRealm = dataAccess.getRealm();
                    RealmResults<Buneim> sins = sinsRealm.where(Buneim.class).findAll();
                    Realm notesRealm = dataAccess.getRealm();
                    RealmResults<GyonasiJegyzet> notes = notesRealm.where(GyonasiJegyzet.class).findAll();
                    // One record of either kind is enough to skip the warning; the warning shows
                    // only when both counts are zero.
                    if (sins.size() > 0 || notes.size() > 0) {
                        activity.startActivity(new Intent(activity, ActivityGyonasFin.class));
                    } else {
                        // Nothing selected and no notes written: warn before continuing
                        AlertDialog.Builder alert = activity.createAlertBuilder(activity,
                                "Nem választott a lelki tükörből, nem írt jegyzetet sem. A gyónás szövege hiányos lesz!");
                        // If the builder could not be made, the click does nothing visible.
                        if (alert != null) {
                            GyonasFinDialogListener continueListener = new GyonasFinDialogListener(activity, 0);
                            alert.setNeutralButton("Folytatás", continueListener);
                            alert.setPositiveButton("Vissza", DismissDialogListener.gyonasDismiss);
                            alert.show();
                        }
                    }
                } catch (Exception e) {
                    Log.e("RalraNex_EXP", "ActivityGyonas:gyonasFinClick", e);
                }
                break;
            }
            default: {
                Intent intent = new Intent(activity, ActivityDetail.class);
                intent.putExtra("title", "Imák lelkiismeret vizsgálathoz");
                intent.putExtra("type", "gyonas");
                intent.putExtra("finaltitle", activity.getString(R.string.gyonasima));
                // The date extra is the current time in epoch milliseconds written as a decimal
                // string; content is "0" and isFav is false.
                intent.putExtra("date", String.valueOf(Calendar.getInstance().getTime().getTime()));
                intent.putExtra("content", "0");
                intent.putExtra("isFav", false);
                activity.startActivity(intent);
            }
        }
    }
}
