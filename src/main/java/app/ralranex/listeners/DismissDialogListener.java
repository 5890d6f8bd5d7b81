/*
 * Supplies ready-made dialog click listeners that each close the dialog they are attached to. The
 * four shared instances differ only in their action code. Since every code leads to the same
 * dismiss call, the button index passed in is ignored and any instance can serve any dialog.
 */
package app.ralranex.listeners;

import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener implementation that dismisses
 * the clicked dialog in various activities.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final public static DismissDialogListener bookDetailDismiss = new DismissDialogListener(0);
    final public static DismissDialogListener gyonasDismiss = new DismissDialogListener(1);
    final public static DismissDialogListener itemListDismiss = new DismissDialogListener(2);
    final public static DismissDialogListener fallbackDismiss = new DismissDialogListener(3);
    /**
     * Codes 0 to 2 have their own branch, while 3 and any other value fall to the default.
     */
    public final int action;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // Every branch only dismisses the dialog.
        switch (action) {
            case 0: {
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                dialogInterface.dismiss();
                break;
            }
            case 2: {
                dialogInterface.dismiss();
                break;
            }
            default: {
                dialogInterface.dismiss();
                break;
            }
        }
    }

    public DismissDialogListener(final int action) {
        this.action = action;
    }
}
