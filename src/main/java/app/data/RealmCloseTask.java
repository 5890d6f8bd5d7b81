package app.data;

import io.realm.Realm;

/**
 * The held realm is closed in both onSuccess() and onError, so it is released however the call ends.
 */
public final class RealmCloseTask implements Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
    public final int kind;
    public final Realm realm;

    public RealmCloseTask(Realm realm, int kind) {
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
