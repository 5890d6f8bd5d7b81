package app.data;

import io.realm.e0_2;

/**
 * The held realm is closed in both a() and onError, so it is released however the call ends.
 */
public final class RealmCloseTask implements e0_2.a_2.a_3, e0_2.a_2.b_2 {
    public final int kind;
    public final e0_2 realm;

    public RealmCloseTask(e0_2 realm, int kind) {
        this.kind = kind;
        this.realm = realm;
    }

    @Override
    public final void a() {
        realm.close();
    }

    @Override
    public final void onError(Throwable error) {
        realm.close();
    }
}
