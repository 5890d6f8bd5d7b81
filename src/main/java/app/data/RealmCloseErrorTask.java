/*
 * Closes the held Realm instance when an async transaction ends, whether it succeeded or failed,
 * so the instance is released either way.
 */
package app.data;

import io.realm.Realm;

public final class RealmCloseErrorTask implements Realm.Transaction.OnError, Realm.Transaction.OnSuccess {
    public final int kind;
    public final Realm realm;

    public RealmCloseErrorTask(Realm realm, int kind) {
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
