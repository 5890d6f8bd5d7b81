package app.ralranex.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import hu.ralranex.activities.ActivitySettings;

/**
 * TextWatcher that stores the entered value as the {@code maxOffline} setting.
 */
public class MaxOfflineWatcher implements TextWatcher {
    public final ActivitySettings settings;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Parses the entered text as an integer, or uses 200 when the field is empty,
     * and stores it under {@code maxOffline}.
     *
     * @param s the editable text that has been changed
     */
    @Override
    public void afterTextChanged(Editable s) {
        int maxOffline;
        if (s.toString().length() > 0) {
            // Text that is not a plain integer, or that is outside int range, is not stored.
            try { maxOffline = Integer.parseInt(s.toString()); } catch (NumberFormatException e) { return; }
        } else {
            maxOffline = 200;
        }

        settings.settingsStore.writeInt("maxOffline",
                maxOffline,
                settings);
    }

    public MaxOfflineWatcher(final ActivitySettings settings) {
        this.settings = settings;
    }
}
