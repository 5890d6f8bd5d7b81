/*
 * Provides preallocated cancel handlers, one static instance per screen, whose onClick only
 * dismisses the dialog. kind just tells the instances apart, because every switch branch does the
 * same thing.
 */
package app.ralranex.listeners;

import android.content.DialogInterface;

// Cancel buttons that only dismiss the dialog.
public final class DismissAllListener implements DialogInterface.OnClickListener {

    /**
     * The static instances can be shared across many dialogs because the listener keeps no
     * per-dialog state; kind is its only field and never changes.
     */
    public static final DismissAllListener audio = new DismissAllListener(0);
    public static final DismissAllListener gyonas = new DismissAllListener(1);
    public static final DismissAllListener gyonasJegyzet = new DismissAllListener(2);
    public static final DismissAllListener ima = new DismissAllListener(3);
    public static final DismissAllListener itemList = new DismissAllListener(4);
    public static final DismissAllListener kedvencek = new DismissAllListener(5);
    public static final DismissAllListener settings = new DismissAllListener(6);
    public final int kind;

    public DismissAllListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        // Every branch, default included, calls dismiss, so any kind value, even one not used by a
        // constant, behaves the same way.
        switch (kind) {
            case 0: {
                dialog.dismiss();
                return;
            }
            case 1: {
                dialog.dismiss();
                return;
            }
            case 2: {
                dialog.dismiss();
                return;
            }
            case 3: {
                dialog.dismiss();
                return;
            }
            case 4: {
                dialog.dismiss();
                return;
            }
            case 5: {
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
