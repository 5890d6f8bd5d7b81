/*
 * Empties the GyonasiJegyzet table, the Buneim table or both, as its two flags select, within one
 * Realm transaction.
 */
package app.data;

import hu.ralranex.model.Buneim;
import hu.ralranex.model.GyonasiJegyzet;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.Objects;

public final class RealmCleanupTask implements Realm.Transaction {
    public final RealmDataAccess dataAccess;
    public final boolean deleteNotes;
    public final boolean deleteBuneim;

    @Override
    public final void execute(Realm realm) {
        // A null dataAccess throws before anything is deleted.
        Objects.requireNonNull(dataAccess);
        if (deleteNotes) {
            // The query runs on the realm returned by dataAccess.getRealm(), not on the realm
            // passed to execute.
            dataAccess.getRealm().where(GyonasiJegyzet.class).findAll().deleteAllFromRealm();
        }
        if (deleteBuneim) {
            dataAccess.getRealm().where(Buneim.class).findAll().deleteAllFromRealm();
        }
    }

    public RealmCleanupTask(RealmDataAccess dataAccess, boolean deleteNotes, boolean deleteBuneim) {
        this.dataAccess = dataAccess;
        this.deleteNotes = deleteNotes;
        this.deleteBuneim = deleteBuneim;
    }
}
