/*
 * Wraps an iterator as an IteratorSequence, then in an OnceSequence unless the result already is
 * one.
 */
package sequences;

import java.util.Iterator;

import a7.b_2;

public class IteratorsKt extends b_2 {

    public static final Sequence asSequence(Iterator iterator) {
        t.d.t(iterator, "$this$asSequence");
        Sequence<?> sequence = new IteratorSequence(iterator);
        return !(sequence instanceof OnceSequence) ? new OnceSequence<>(sequence) : sequence;
    }
}
