/*
 * Runs inside a Realm transaction to delete or add one Buneim row, keyed by the pair bunId and
 * parancsId. Kind 0 deletes the row, and any other kind adds it.
 */
package app.data;

import hu.ralranex.model.Buneim;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmObject;

public final class BuneimTask implements Realm.Transaction {
    public final int kind;
    public final int bunId;
    public final int parancsId;

    @Override
    public final void execute(Realm realm) {
        switch (kind) {
            case 0: {
                // delete the matching entry
                RealmQuery query = realm.where(Buneim.class);
                query.equalTo("bunId", bunId);
                query.equalTo("parancsId", parancsId);
                // findFirst yields null when no row matches, so deleting a pair that is not stored
                // does nothing.
                RealmObject item = (Buneim) query.findFirst();
                if (item != null) {
                    item.deleteFromRealm();
                }
                return;
            }
            default: {
                // add the entry unless it already exists
                // When the table is empty, the duplicate lookup is skipped and the entry is
                // created directly.
                if (realm.where(Buneim.class).findAll().size() > 0) {
                    RealmQuery query = realm.where(Buneim.class);
                    query.equalTo("bunId", bunId);
                    query.equalTo("parancsId", parancsId);
                    // If a row with both ids is already present, the transaction ends without
                    // change, so this path adds at most one row per pair.
                    if (query.findFirst() != null) {
                        return;
                    }
                }
                // createObject adds the row inside the running transaction, and the ids are set on
                // it afterwards.
                Buneim buneim = realm.createObject(Buneim.class);
                buneim.set_bunId(bunId);
                buneim.set_parancsId(parancsId);
                return;
            }
        }
    }

    /**
     * The argument order is bunId, parancsId, then kind, which differs from the field order.
     */
    public BuneimTask(int bunId, int parancsId, int kind) {
        this.kind = kind;
        this.bunId = bunId;
        this.parancsId = parancsId;
    }
}
