/*
 * Offers four shared static handlers for different dialogs. The kind stored in each only selects a
 * switch branch, and every branch ends in dialog.dismiss(), so the instances are interchangeable.
 */
package app.ralranex.listeners;

import android.content.DialogInterface;

// Dialog button that only dismisses the dialog.
public final class DismissListener implements DialogInterface.OnClickListener {

    public static final DismissListener audioDismiss = new DismissListener(0);
    public static final DismissListener bookDismiss = new DismissListener(1);
    public static final DismissListener itemDismiss = new DismissListener(2);
    public static final DismissListener itemDismissAlt = new DismissListener(3);
    public final int kind;

    public DismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 3 and any unknown value reach default, which also just dismisses.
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
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
