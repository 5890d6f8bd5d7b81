// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

/**
 * The base of the models.
 */
public abstract class RealmObject implements RealmModel {
    public final void deleteFromRealm() {
        // No transaction is needed and an unstored object is ignored; Realm Java throws in both
        // cases.
        Realm.remove(this);
    }
}
