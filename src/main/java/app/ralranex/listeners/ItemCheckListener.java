/*
 * Persists a list option from a checkbox: on each change it reads the checkbox given to the
 * constructor, not the button argument, writes the state as a boolean under sharedKey through the
 * activity's settings store, and rebuilds the list with initContent(null). Both switch branches
 * are identical, so kind does not change the behavior.
 */
package app.ralranex.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import hu.ralranex.activities.ActivityItemList;

// Stores the checkbox state under the given key and reloads the list.
public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ActivityItemList activity;
    public final String sharedKey;
    public final CheckBox checkBox;

    public ItemCheckListener(ActivityItemList activity, String sharedKey, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.sharedKey = sharedKey;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0: {
                boolean boxChecked = checkBox.isChecked();
                // Written before initContent runs, so any setting read during the rebuild already
                // sees the new value.
                activity.settingsStore.writeBoolean(sharedKey, boxChecked, activity);
                activity.initContent(null);
                return;
            }
            default: {
                boolean boxChecked = checkBox.isChecked();
                activity.settingsStore.writeBoolean(sharedKey, boxChecked, activity);
                activity.initContent(null);
                return;
            }
        }
    }
}
