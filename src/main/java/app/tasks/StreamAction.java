/*
 * Provides one shared, stateless dismiss listener, so callers need no new instance per alert.
 */
package app.tasks;

import core.DismissListener;

/**
 * PLAY runs when the no-network alert before streaming is dismissed; nothing more is done.
 */
public final class StreamAction implements DismissListener {
    public static final StreamAction PLAY = new StreamAction();

    @Override
    public void onDismissed() {
    }
}
