// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A live result: it runs its query again after any write, so it sees later changes.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private List<E> found;
    private int foundVersion;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> found() {
        if (found == null || foundVersion != Realm.version) {
            foundVersion = Realm.version;
            found = query.evaluate();
        }
        return found;
    }

    @Override
    public E get(int location) {
        return found().get(location);
    }

    @Override
    public int size() {
        return found().size();
    }

    public E first() {
        return get(0);
    }

    @Override
    public boolean isValid() {
        return !query.realm.isClosed();
    }

    public boolean deleteAllFromRealm() {
        // No write transaction is needed; Realm Java throws outside one.
        List<E> all = found();
        for (E object : all) {
            Realm.remove(object);
        }
        return !all.isEmpty();
    }
}
