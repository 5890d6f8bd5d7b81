/*
 * Random source whose b() casts the result of l.get() to Random on each call.
 */
package q6;

import java.util.Random;

public final class b_2 extends a_2 {
    public final b_2$a l = new b_2$a();

    @Override
    public Random b() {
        Object random = this.l.get();
        return (Random) random;
    }
}
