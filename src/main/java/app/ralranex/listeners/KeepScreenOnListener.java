/*
 * Saves the keep-screen-on checkbox under "keepscreenon" and applies it to the settings window at
 * once. The drawer and toolbar base screens read the same key in onCreate.
 */
package app.ralranex.listeners;

import android.view.WindowManager;
import android.widget.CompoundButton;

import hu.ralranex.activities.ActivitySettings;

public final class KeepScreenOnListener implements CompoundButton.OnCheckedChangeListener {
    public final ActivitySettings activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The state is read from the checkbox field, not from the callback's boolean argument.
        final boolean checked = activity.keepScreenOnBox.isChecked();
        activity.settingsStore.writeBoolean("keepscreenon", checked, activity);
        if (checked) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public KeepScreenOnListener(final ActivitySettings activity) {
        this.activity = activity;
    }
}
