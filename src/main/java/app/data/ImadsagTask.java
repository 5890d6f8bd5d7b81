package app.data;

import hu.ralranex.model.Imadsag;

import io.realm.RealmQuery;
import io.realm.e0_2;

import java.util.Objects;

/**
 * Kind 0 marks the prayer read. Any other kind deletes it.
 */
public final class ImadsagTask implements e0_2.a_2 {
    public final int kind;
    public final String nid;

    @Override
    public final void i(e0_2 realm) {
        switch (kind) {
            case 0: {
                // mark the prayer as read
                String nid2 = nid;
                realm.e();
                RealmQuery query = new RealmQuery(realm, Imadsag.class);
                query.b("nid", nid2);
                Imadsag imadsag = (Imadsag) query.d();
                // A missing prayer throws NullPointerException before anything is written.
                Objects.requireNonNull(imadsag);
                imadsag.set_isread(1);
                return;
            }
            default: {
                // delete the prayer
                String nid2 = nid;
                realm.e();
                RealmQuery query = new RealmQuery(realm, Imadsag.class);
                query.b("nid", nid2);
                // Every prayer with this nid is removed. No match changes nothing.
                query.c().d();
                return;
            }
        }
    }

    public ImadsagTask(String nid, int kind) {
        this.kind = kind;
        this.nid = nid;
    }
}
