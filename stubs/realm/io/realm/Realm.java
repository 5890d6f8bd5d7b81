// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

import android.content.Context;

/**
 * A handle on one process-wide in-memory store.
 */
public class Realm {
    private static RealmConfiguration defaultConfiguration;

    public static synchronized void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }
}
