package app.ralranex.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.data.KeyValueStore;
import app.data.PreferenceStore;
import hu.ralranex.activities.ActivityItemList;

// Stores the checkbox state under the given key and reloads the list.
public final class ItemCheckToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final ActivityItemList activity;
    public final String sharedKey;
    public final CheckBox checkBox;

    /**
     * kind selects between two branches that behave the same.
     */
    public ItemCheckToggleListener(ActivityItemList activity, String sharedKey, CheckBox checkBox, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.sharedKey = sharedKey;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton mCurrent, boolean coverUrl) {
        switch (kind) {
            case 0: {
                ActivityItemList boughtList = activity;
                String MessageUri = sharedKey;
                CheckBox checkbox_isVisible = checkBox;
                KeyValueStore TAG = boughtList.settingsStore;
                // The value comes from the checkbox given to the constructor, not from the
                // callback argument.
                boolean useLen = checkbox_isVisible.isChecked();
                ((PreferenceStore) TAG).writeBoolean(MessageUri, useLen, boughtList);
                // The write has to stay before the reload, which runs once the preference holds
                // the new state.
                boughtList.initContent(null);
                return;
            }
            default: {
                ActivityItemList boughtList = activity;
                String MessageUri = sharedKey;
                CheckBox checkbox_isVisible = checkBox;
                KeyValueStore TAG = boughtList.settingsStore;
                boolean useLen = checkbox_isVisible.isChecked();
                ((PreferenceStore) TAG).writeBoolean(MessageUri, useLen, boughtList);
                boughtList.initContent(null);
                return;
            }
        }
    }
}
