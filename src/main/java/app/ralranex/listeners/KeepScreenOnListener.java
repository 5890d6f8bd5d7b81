package app.ralranex.listeners;

import android.widget.CompoundButton;

import app.data.KeyValueStore;
import app.data.PreferenceStore;
import hu.ralranex.activities.ActivitySettings;

public final class KeepScreenOnListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivitySettings activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        final ActivitySettings activity = this.activity;
        final int constant = ActivitySettings.DEFAULT_VALUE;
        final KeyValueStore store = activity.settingsStore;
        // The value is read from the checkbox rather than from the b parameter, and it is
        // persisted before the window changes.
        final boolean checked = activity.keepScreenOnBox.isChecked();
        ((PreferenceStore) store).writeBoolean("keepscreenon", checked, activity);
        if (checked) {
            // The flag is changed here so the current window reacts at once. The stored value only
            // applies when an activity next runs onCreate.
            activity.getWindow().addFlags(128);
        } else {
            activity.getWindow().clearFlags(128);
        }
    }

    public KeepScreenOnListener(final ActivitySettings activity) {
        this.activity = activity;
    }
}
