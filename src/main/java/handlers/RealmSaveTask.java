/*
 * Inserts one wrapped model object when it runs as a Realm transaction.
 */
package handlers;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Stores a new object: kind 3 is a favourite (Kedvenc), kind 4 a prayer (Imadsag).
 */
public final class RealmSaveTask implements Realm.Transaction {
    public final int kind;
    public final Object item;

    public RealmSaveTask(Object item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void execute(Realm realm) {
        // item must implement RealmModel or the cast throws. The stored copy is managed, while
        // item itself stays unmanaged.
        realm.copyToRealm((RealmModel) item);
    }
}
