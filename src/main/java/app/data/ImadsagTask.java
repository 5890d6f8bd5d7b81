/*
 * Runs one Realm transaction on the Imadsag rows with a given nid. Kind 0 sets isread to 1 on the
 * first match, and any other kind deletes every match.
 */
package app.data;

import hu.ralranex.model.Imadsag;

import io.realm.RealmQuery;
import io.realm.Realm;

import java.util.Objects;

public final class ImadsagTask implements Realm.Transaction {
    public final int kind;
    public final String nid;

    @Override
    public final void execute(Realm realm) {
        switch (kind) {
            case 0: {
                // mark the prayer as read
                RealmQuery query = realm.where(Imadsag.class);
                query.equalTo("nid", nid);
                Imadsag imadsag = (Imadsag) query.findFirst();
                // If no row has this nid, a NullPointerException is thrown inside the transaction
                // rather than the step being skipped.
                Objects.requireNonNull(imadsag);
                imadsag.set_isread(1);
                return;
            }
            default: {
                // delete the prayer
                RealmQuery query = realm.where(Imadsag.class);
                query.equalTo("nid", nid);
                // Deleting through findAll removes every row with that nid and does nothing when
                // there are none.
                query.findAll().deleteAllFromRealm();
                return;
            }
        }
    }

    public ImadsagTask(String nid, int kind) {
        this.kind = kind;
        this.nid = nid;
    }
}
