/*
 * Reacts to prayer-group spinner selections: it maps the position to a group number, queries the
 * matching Imadsag records (or all prayers through storage when no group applies) and installs a
 * new ImaAdapter on the activity's RecyclerView. Any exception, including a failed cast of
 * activity.storage to RealmDataAccess, is logged and leaves the previous adapter in place.
 */
package app.ralranex.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import adapters.ImaAdapter;
import app.data.RealmDataAccess;
import hu.ralranex.activities.ActivityIma;
import hu.ralranex.model.Imadsag;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

// Filters the prayer list by the group picked in the spinner.
public class ImaSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final ActivityIma activity;

    public ImaSpinnerListener(ActivityIma activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> spinner, View v, int position, long id) {
        try {
            // spinner position -> "csoport" value, -1 means no filter
            Integer selectedGroupID = -1;
            // Position 0 and any position above 11 keep -1 and show the unfiltered list; for
            // example position 6 maps to 5, the group that ConfirmDialogListener gives to newly
            // saved prayers.
            switch (position) {
                case 1:
                    selectedGroupID = 11;
                    break;
                case 2:
                    selectedGroupID = 9;
                    break;
                case 3:
                    selectedGroupID = 12;
                    break;
                case 4:
                    selectedGroupID = 7;
                    break;
                case 5:
                    selectedGroupID = 4;
                    break;
                case 6:
                    selectedGroupID =5;
                    break;
                case 7:
                    selectedGroupID = 3;
                    break;
                case 8:
                    selectedGroupID = 10;
                    break;
                case 9:
                    selectedGroupID = 2;
                    break;
                case 10:
                    selectedGroupID = 1;
                    break;
                case 11:
                    selectedGroupID = 0;
            }

            RealmResults prayers;
            if (selectedGroupID > -1) {
                RealmDataAccess repo = (RealmDataAccess) activity.storage;
                Realm realm = repo.getRealm();
                RealmQuery realmQuery = realm.where(Imadsag.class);
                realmQuery.equalTo("csoport", selectedGroupID);
                // Filtered results are sorted by title ascending; in the unfiltered branch the
                // order comes from queryImadsags.
                realmQuery.sort("title", Sort.ASCENDING);
                prayers = realmQuery.findAll();
            } else {
                prayers = activity.storage.queryImadsags();
            }
            // A new adapter is built on every selection instead of updating the old one, and it is
            // stored on the activity before it is set on the RecyclerView.
            activity.adapter = new ImaAdapter(activity, prayers);
            activity.adapter.notifyDataSetChanged();
            activity.recyclerView.setAdapter(activity.adapter);
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "Ima OnSpinnerClick", e);
        }
    }

    /**
     * Nothing happens when the selection is cleared, so the last list stays on screen.
     */
    @Override public void onNothingSelected(AdapterView<?> spinner) {}
}
