/*
 * Releases the held Realm instance after an async transaction by calling close from both the
 * success callback and the error callback.
 */
package app.data;

import io.realm.Realm;

public final class RealmCloseSuccessTask implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
    public final int kind;
    public final Realm realm;

    public RealmCloseSuccessTask(Realm realm, int kind) {
        this.kind = kind;
        this.realm = realm;
    }

    @Override
    public final void onSuccess() {
        realm.close();
    }

    @Override
    public final void onError(Throwable error) {
        realm.close();
    }
}
