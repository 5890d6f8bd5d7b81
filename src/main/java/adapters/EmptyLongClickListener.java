/*
 * Shared long-click listener that returns false, so long presses are never consumed and normal
 * view handling continues.
 */
package adapters;

import android.view.View;

    public final class EmptyLongClickListener implements View.OnLongClickListener {
        public static final EmptyLongClickListener INSTANCE = new EmptyLongClickListener();

        @Override
        public final boolean onLongClick(View v) {
            return false;
        }
    }
