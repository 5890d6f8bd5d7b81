/*
 * Handles long presses on favorite rows by returning false, which leaves the event unconsumed.
 */
package adapters;

import android.view.View;

public final class FavoriteLongClickListener implements View.OnLongClickListener {
    public static final FavoriteLongClickListener INSTANCE = new FavoriteLongClickListener();

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
