package app.data;

import hu.ralranex.model.Buneim;

import io.realm.RealmQuery;
import io.realm.e0_2;
import io.realm.s0;

/**
 * Kind 0 removes the entry matching both bunId and parancsId. Any other kind inserts it.
 */
public final class BuneimTask implements e0_2.a_2 {
    public final int kind;
    public final int bunId;
    public final int parancsId;

    @Override
    public final void i(e0_2 realm) {
        switch (kind) {
            case 0: {
                // delete the matching entry
                int bun = bunId;
                int parancs = parancsId;
                realm.e();
                RealmQuery query = new RealmQuery(realm, Buneim.class);
                query.a("bunId", bun);
                query.a("parancsId", parancs);
                s0 item = (Buneim) query.d();
                // No match is not an error, and nothing is deleted.
                if (item != null) {
                    item.deleteFromRealm();
                }
                return;
            }
            default: {
                // add the entry unless it already exists
                int bun = bunId;
                int parancs = parancsId;
                realm.e();
                // When the table is empty, the duplicate lookup is skipped and the entry is
                // created directly.
                if (new RealmQuery(realm, Buneim.class).c().size() > 0) {
                    realm.e();
                    RealmQuery query = new RealmQuery(realm, Buneim.class);
                    query.a("bunId", bun);
                    query.a("parancsId", parancs);
                    // An existing pair returns without inserting, so each pair is stored once.
                    if ((Buneim) query.d() != null) {
                        return;
                    }
                }
                Buneim buneim = realm.D(Buneim.class);
                buneim.set_bunId(bun);
                buneim.set_parancsId(parancs);
                return;
            }
        }
    }

    /**
     * The arguments come in the order bunId, parancsId, kind.
     */
    public BuneimTask(int bunId, int parancsId, int kind) {
        this.kind = kind;
        this.bunId = bunId;
        this.parancsId = parancsId;
    }
}
