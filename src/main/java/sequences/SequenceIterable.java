/*
 * Lets any Sequence be used where an Iterable is expected, such as a for-each loop, by delegating
 * iterator().
 */
package sequences;

import java.util.Iterator;

public final class SequenceIterable implements Iterable<Object> {

    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<Object> iterator() {
        return sequence.iterator();
    }
}
