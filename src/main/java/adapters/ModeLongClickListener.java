package adapters;

import android.view.View;

    public final class ModeLongClickListener implements View.OnLongClickListener {

        public final static ModeLongClickListener MODE_FIRST = new ModeLongClickListener(0);
        public final static ModeLongClickListener MODE_SECOND = new ModeLongClickListener(1);

        public final int mode;

        public ModeLongClickListener(int mode) {
            this.mode = mode;
        }

        // Long clicks are never consumed, whichever list the listener belongs to
        @Override
        public final boolean onLongClick(View v) {
            // mode only picks a branch. Both branches return false, so MODE_FIRST and MODE_SECOND
            // behave identically.
            switch(mode) {
                case 0:
                    return false;
                default:
                    return false;
            }
        }
    }
