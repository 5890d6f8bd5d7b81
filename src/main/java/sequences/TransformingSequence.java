/*
 * Presents another sequence's elements mapped through transformer, one at a time as next is
 * called; length and order follow the source.
 */
package sequences;

import java.util.Iterator;

public final class TransformingSequence<T, R> implements Sequence<R> {

    public final Sequence<T> sequence;
    public final o6.b_2<T, R> transformer;

    public TransformingSequence(Sequence<? extends T> sequence, o6.b_2<? super T, ? extends R> transformer) {
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (o6.b_2<T, R>) transformer;
    }
    @Override
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            private final Iterator<T> iterator = sequence.iterator();

            @Override
            public R next() {
                // Each next pulls one source element and returns transformer.b's result for it, so
                // the mapping reruns on every new iteration.
                return transformer.b(iterator.next());
            }
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }
            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
