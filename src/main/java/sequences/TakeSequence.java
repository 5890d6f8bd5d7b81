/*
 * Yields the wrapped sequence with its first count elements skipped, which happens lazily on the
 * first hasNext or next call; a source shorter than count simply yields nothing.
 */
package sequences;

import java.util.Iterator;

public final class TakeSequence<T> implements Sequence<T>, DroppingSequence<T> {

    public final Sequence<T> sequence;
    public final int count;

    public TakeSequence(Sequence<? extends T> sequence, int count) {
        t.d.t(sequence, "sequence");
        this.sequence = (Sequence<T>) sequence;
        this.count = count;

        if (!(count >= 0)) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + ".").toString());
        }
    }

    @Override
    public Sequence<T> drop(int n) {
        // Stacks drops by adding counts: count 2 then drop(3) gives one sequence skipping 5. If
        // the sum overflows to negative, the current sequence is wrapped instead.
        int __n = count + n;
        return __n < 0 ? new TakeSequence<>(this, n) : new TakeSequence<>(sequence, __n);
    }
    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private final Iterator<T> iterator = sequence.iterator();
            private int left = count;

            private final void skipRemaining() {
                // left reaches zero once, after which hasNext and next pass straight through to
                // the source.
                while (left > 0 && iterator.hasNext()) {
                    iterator.next();
                    --left;
                }
            }

            @Override
            public boolean hasNext() {
                skipRemaining();
                return iterator.hasNext();
            }
            @Override
            public T next() {
                skipRemaining();
                return iterator.next();
            }
            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
