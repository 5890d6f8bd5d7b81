package s;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

public class b_2 {

    /**
     * Mérési állapotot tárolja
     */
    public static class a_2 {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public boolean h;
        public boolean i;
        public boolean j;
    }

    /**
     * Measure interface
     */
    public interface b_3 {
    }

    public final ArrayList<r.d> a = new ArrayList<>(); // Widget lista

    public r.e_2 c; // Konténer, amiről a méretezés történik
    public a_2 b = new a_2();

    /**
     * Constructs a new measurement controller for the layout.
     */
    public b_2(r.e_2 layoutIn) {
        c = layoutIn;
    }

    /**
     * Passes the widget's current state to the measurer and copies the result back onto the widget.
     */
    public final boolean a(b_3 measurer, r.d widget, boolean optimize) {
        b.a = widget.j();
        b.b = widget.n();
        b.c = widget.o();
        b.d = widget.i();
        // i is cleared first, so the return value is true only if the measurer sets it during this
        // call.
        b.i = false;
        b.j = optimize;
        // A behaviour of 3 with positive N and an l entry of 4 is passed to the measurer as 1;
        // only the shared b changes, not the widget.
        boolean isHorizontalMatchParent = b.a == 3;
        boolean isVerticalMatchParent = b.b == 3;
        boolean isHorizontalRatio = isHorizontalMatchParent && widget.N > 0.0f;
        boolean isVerticalRatio = isVerticalMatchParent && widget.N > 0.0f;
        if (isHorizontalRatio && widget.l[0] == 4) {
            b.a = 1;
        }
        if (isVerticalRatio && widget.l[1] == 4) {
            b.b = 1;
        }
        ((ConstraintLayout.b_2) measurer).a(widget, b);
        widget.B(b.e);
        widget.w(b.f);
        widget.w = b.h;
        widget.R = b.g;
        widget.w = b.g > 0;
        // j is reset so optimize does not carry into the next call; b is reused, so calls must not
        // overlap.
        b.j = false;
        return b.i;
    }

    /**
     * Sets the container's L and M to the given values, at least S and T, then runs E() on the container.
     */
    public final void b(r.e_2 layout, int paddingX, int paddingY) {
        // S and T are read before z(0) and y(0) and handed back to z and y afterwards.
        int widgetWidth = layout.S;
        int widgetHeight = layout.T;
        layout.z(0);
        layout.y(0);
        layout.L = paddingX;
        // L is paddingX raised to at least S, e.g. paddingX 100 with S 120 gives 120.
        if (paddingX < layout.S) {
            layout.L = layout.S;
        }

        layout.M = paddingY;
        if (paddingY < layout.T) {
            layout.M = layout.T;
        }

        layout.z(widgetWidth);
        layout.y(widgetHeight);

        c.E();
    }
}
