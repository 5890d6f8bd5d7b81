/*
 * A Sequence that can also return another Sequence through drop(int).
 */
package sequences;

public interface DroppingSequence<T> extends Sequence<T> {

    public Sequence<T> drop(int n);
}
