/*
 * Minimal sequence contract: a single method handing out an iterator over the elements.
 */
package sequences;

import java.util.Iterator;

public interface Sequence<T> {

    public Iterator<T> iterator();
}
