/*
 * Provides one shared, empty Realm success callback for calls that require one but need no
 * follow-up.
 */
package callbacks;

import io.realm.Realm;

/**
 * Success callback of the note save; the caller shows its own message, so nothing is left to do.
 */
public final class SaveSuccessListener implements Realm.Transaction.OnSuccess {
    public static final SaveSuccessListener INSTANCE = new SaveSuccessListener();

    @Override
    public void onSuccess() {
    }
}
