/*
 * Drains a sequence's iterator into an ArrayList and returns the result of a7.b_2.b0 on it; an
 * empty sequence passes an empty list.
 */
package sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends IteratorsKt {

    public static final List toList(Sequence sequence) {

        ArrayList list = new ArrayList();
        Iterator iterator = sequence.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            list.add(obj);
        }
        return a7.b_2.b0(list);
    }

}
