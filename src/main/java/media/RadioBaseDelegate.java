/*
 * Provides one shared, stateless dismiss listener with an empty callback, so no new instance is
 * needed per alert.
 */
package media;

import core.DismissListener;

/**
 * Follows the "Ok" of the no-network alert on the radio screen, where nothing more is to be done.
 */
public final class RadioBaseDelegate implements DismissListener {
    public static final RadioBaseDelegate INSTANCE = new RadioBaseDelegate();

    @Override
    public void onDismissed() {
    }
}
