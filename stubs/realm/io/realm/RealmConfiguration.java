// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

/**
 * The settings of the default store. The in-memory store has no file, schema or threads, so it
 * keeps them only as given.
 */
public class RealmConfiguration {
    final long schemaVersion;
    final RealmMigration migration;

    RealmConfiguration(Builder builder) {
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public static class Builder {
        private long schemaVersion;
        private RealmMigration migration;

        /**
         * The flag is ignored, so UI-thread writes always run; Realm Java rejects them unless it
         * is true.
         */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder schemaVersion(long version) {
            schemaVersion = version;
            return this;
        }

        public Builder migration(RealmMigration realmMigration) {
            migration = realmMigration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
