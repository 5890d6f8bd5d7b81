/*
 * Works like ItemCheckListener: each check change writes the current state of the constructor's
 * checkbox to the activity's settings store under sharedKey, then rebuilds the list through
 * initContent(null). The button and checked arguments are ignored, and kind is kept although its
 * two branches do the same work.
 */
package app.ralranex.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import hu.ralranex.activities.ActivityItemList;

// Stores the checkbox state under the given key and reloads the list.
public final class ItemCheckToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ActivityItemList activity;
    public final String sharedKey;
    public final CheckBox checkBox;

    public ItemCheckToggleListener(ActivityItemList activity, String sharedKey, CheckBox checkBox, int kind) {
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
                // The order matters for the reload: the new value is stored first, then
                // initContent(null) rebuilds the content.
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
