/*
 * Wraps one iterator as a Sequence; iterator() returns that same object each time, so it is walked
 * once.
 */
package sequences;

import java.util.Iterator;

public final class IteratorSequence implements Sequence<Object> {

    public final Iterator source;

    public IteratorSequence(Iterator iterator) {
        this.source = iterator;
    }

    @Override
    public Iterator<Object> iterator() {
        return source;
    }
}
