/*
 * Saves the state of a checkbox on ActivityGyonasFin under the preference key gyonasTeljes and
 * reloads the screen's HTML to match: gyonas.html when checked, gyonasrovid.html when not.
 */
package app.ralranex.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import hu.ralranex.activities.ActivityGyonasFin;

final public class GyonasCheckedChangeListener implements CheckBox.OnCheckedChangeListener {
    public final ActivityGyonasFin activity;
    public final CheckBox checkBox;

    public GyonasCheckedChangeListener(ActivityGyonasFin activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches between the full and the short confession text
        String page;
        // Reads the held checkBox rather than the isChecked argument. The flag is written before
        // fillHtml so that the stored choice and the shown page agree.
        if (checkBox.isChecked()) {
            activity.settingsStore.writeBoolean("gyonasTeljes", true, activity);
            page = "gyonas.html";
        } else {
            activity.settingsStore.writeBoolean("gyonasTeljes", false, activity);
            page = "gyonasrovid.html";
        }
        activity.fillHtml(page);
    }
}
