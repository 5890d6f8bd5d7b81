package app.data;

import io.realm.e0_2;

/**
 * Both callbacks close the realm, so it is released after success or error alike.
 */
public final class RealmCloseSuccessTask implements e0_2.a_2.a_3, e0_2.a_2.b_2 {
    public final int kind;
    public final e0_2 realm;

    public RealmCloseSuccessTask(e0_2 realm, int kind) {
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
