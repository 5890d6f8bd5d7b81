/*
 * Dialog button handler whose action number selects what runs after the dialog is dismissed.
 * Action 0 finishes an ActivityGyonasJegyzet; any other action calls onDismissed on a
 * DismissListener, as ensureNetwork does with action 1.
 */
package app.ralranex.listeners;

import android.content.DialogInterface;

import hu.ralranex.activities.ActivityGyonasJegyzet;
import core.DismissListener;

final public class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogDismissListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The target must match the action or the cast throws ClassCastException; the dialog is
        // always dismissed before the follow-up runs.
        switch (action) {
            case 0: {
                ActivityGyonasJegyzet activity = (ActivityGyonasJegyzet) target;
                dialog.dismiss();
                activity.finish();
                break;
            }
            default: {
                DismissListener listener = (DismissListener) target;
                dialog.dismiss();
                listener.onDismissed();
            }
        }
    }
}
