/*
 * Provides one shared Realm error callback that writes the failure and its stack trace to the
 * error log, with no feedback to the user.
 */
package callbacks;

import android.util.Log;

import io.realm.Realm;

/**
 * Error callback of the note save: the failure is only logged.
 */
public final class SaveErrorListener implements Realm.Transaction.OnError {
    public static final SaveErrorListener INSTANCE = new SaveErrorListener();

    @Override
    public void onError(Throwable error) {
        Log.e("RalraNex_EXP", "SaveErrorListener:onError", error);
    }
}
