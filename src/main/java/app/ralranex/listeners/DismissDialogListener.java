package app.ralranex.listeners;

import android.content.DialogInterface;

import hu.ralranex.activities.ActivityBookDetail;
import hu.ralranex.activities.ActivityGyonas;
import hu.ralranex.activities.ActivityItemList;

/**
 * DialogInterface.OnClickListener implementation that dismisses
 * the clicked dialog in various activities.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * These shared instances cover every action value in use. Any other value falls to the default
     * branch.
     */
    final public static DismissDialogListener bookDetailDismiss = new DismissDialogListener(0);
    final public static DismissDialogListener gyonasDismiss = new DismissDialogListener(1);
    final public static DismissDialogListener itemListDismiss = new DismissDialogListener(2);
    final public static DismissDialogListener fallbackDismiss = new DismissDialogListener(3);
    public final int action;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Every branch only dismisses the dialog. The cases differ just in which activity constant
        // they read.
        switch (action) {
            case 0: {
                final int constant = ActivityBookDetail.ZERO_VALUE;
                dialogInterface.dismiss();
                break;
            }
            case 1: {
                final int constant = ActivityGyonas.defaultValue;
                dialogInterface.dismiss();
                break;
            }
            case 2: {
                final int constant = ActivityItemList.DEFAULT_FLAG;
                dialogInterface.dismiss();
                break;
            }
            default: {
                final int constant = ActivityItemList.DEFAULT_FLAG;
                dialogInterface.dismiss();
                break;
            }
        }
    }

    public DismissDialogListener(final int a) {
        this.action = a;
    }
}
