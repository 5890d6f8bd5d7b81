/*
 * Abstract int source; j comes once from l6.b_2.a.b(), and the nested instance k passes each a()
 * call on to j.
 */
package q6;

import java.io.Serializable;

public abstract class c_2 {
    public static final a_2 k = new a_2(null);
    public static final c_2 j = l6.b_2.a.b();

    public abstract int a();

    public static final class a_2 extends c_2 implements Serializable {
        public a_2(a7.b_2 marker) {
        }

        @Override
        public int a() {
            return c_2.j.a();
        }
    }
}
