// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

/**
 * Marks the object that the configuration hands to a migration; this store keeps no schema.
 */
public interface RealmMigration {
}
