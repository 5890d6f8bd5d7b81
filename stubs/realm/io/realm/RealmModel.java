// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

/**
 * Marks a class whose objects the store keeps.
 */
public interface RealmModel {
}
