// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
