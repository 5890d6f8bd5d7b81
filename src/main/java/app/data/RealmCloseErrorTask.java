package app.data;

import io.realm.e0_2;

/**
 * Each callback closes the held realm, whichever outcome occurs.
 */
public final class RealmCloseErrorTask implements e0_2.a_2.b_2, e0_2.a_2.a_3 {
    public final int kind;
    public final e0_2 realm;

    public RealmCloseErrorTask(e0_2 realm, int kind) {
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
