package app.data;

import hu.ralranex.model.Buneim;
import hu.ralranex.model.GyonasiJegyzet;

import io.realm.RealmQuery;
import io.realm.e0_2;

import java.util.Objects;

/**
 * This clears all notes, all Buneim rows, or both, depending on the flags. With both flags false
 * it does nothing.
 */
public final class RealmCleanupTask implements e0_2.a_2 {
    public final RealmDataAccess dataAccess;
    public final boolean deleteNotes;
    public final boolean deleteBuneim;

    @Override
    public final void i(e0_2 realm) {
        boolean notes = deleteNotes;
        boolean buneim = deleteBuneim;
        // dataAccess must be non-null, even when both flags are false.
        Objects.requireNonNull(dataAccess);
        if (notes) {
            // The deletes use dataAccess.getRealm(), not the realm passed in.
            e0_2 realm2 = dataAccess.getRealm();
            realm2.e();
            new RealmQuery(realm2, GyonasiJegyzet.class).c().d();
        }
        if (buneim) {
            e0_2 realm3 = dataAccess.getRealm();
            realm3.e();
            new RealmQuery(realm3, Buneim.class).c().d();
        }
    }

    public RealmCleanupTask(RealmDataAccess dataAccess, boolean deleteNotes, boolean deleteBuneim) {
        this.dataAccess = dataAccess;
        this.deleteNotes = deleteNotes;
        this.deleteBuneim = deleteBuneim;
    }
}
