/*
 * Reacts to a question's checkbox by updating the adapter item at a fixed position and recording
 * the change in Realm through a BuneimTask transaction, with 1 for ticked and 0 for unticked.
 */
package ui;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.data.BuneimTask;
import app.data.RealmDataAccess;
import hu.ralranex.activities.ActivityGyonasPre;
import hu.ralranex.model.Bunok;

/**
 * A question ticked or unticked: the row keeps the state, and the sin is stored (ticked) or
 * removed (unticked) as a Buneim entry.
 */
public final class ParancsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivityGyonasPre activity;
    public final CheckBox checkBox;
    public final int position;

    public ParancsCheckListener(ActivityGyonasPre activity, CheckBox checkBox, int position) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            // position is fixed when the listener is made, so a recycled row needs a new listener,
            // or the wrong item is updated.
            Bunok item = activity.adapter.getItem(position);
            // The item flag is set before the transaction, so it stays changed even when storing
            // fails and the catch only logs the error.
            item.setischecked(isChecked);
            ((RealmDataAccess) activity.storage).getRealm().executeTransaction(new BuneimTask(item.getKerdes(), item.getparancs(), isChecked ? 1 : 0));
        } catch (Exception e) {
            Log.e("RalraNex_EXP", "ParancsCheckListener:onCheckedChanged", e);
        }
    }
}
