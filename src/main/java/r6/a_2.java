package r6;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Generates random numbers with
 * a thread-local pseudo-random number generator.
 *
 * Véletlenszám generátor
 */
public final class a_2 extends q6.a_2 {
    @Override
    public java.util.Random b() {
        // Belongs to the calling thread; do not share the returned instance across threads.
        java.util.Random current = ThreadLocalRandom.current();
        return current;
    }
}
