// Stand-in for Realm Java (io.realm), which cannot run here: see README.
package io.realm;

import java.util.List;

/**
 * A list of stored objects in a set order; invalid once its Realm is closed.
 */
public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();
}
