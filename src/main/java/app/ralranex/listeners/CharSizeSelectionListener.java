package app.ralranex.listeners;

import android.view.View;
import android.widget.AdapterView;

import hu.ralranex.activities.ActivitySettings;

/**
 * The stored value is the list position, not a size. Reordering the spinner entries changes the
 * meaning of values saved earlier.
 */
public class CharSizeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ActivitySettings settings;

    /**
     * Leaving this empty keeps the previously stored charSize3.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Stores the position of the selected item under {@code charSize3}.
     *
     * @param parent the adapter view where the selection was made
     * @param view the view that was clicked within the adapter view
     * @param position the position of the view in the adapter
     * @param id the row id of the item that was clicked
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        settings.settingsStore.writeInt("charSize3", position, settings);
    }

    public CharSizeSelectionListener(final ActivitySettings settings) {
        this.settings = settings;
    }
}
