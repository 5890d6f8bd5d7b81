/*
 * Window-insets callback for a bottom sheet: it starts from the start, end and bottom padding
 * stored in b, adds the matching inset on each side whose flag on the BottomSheetBehavior is set,
 * and uses the layout direction to decide which stored side goes left and which goes right. It
 * also copies inset values into fields of the behavior and calls K(false) when flag n or the
 * callback's a flag is set.
 */
package n4;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import h0.b0_2;

// Applies the window insets to the bottom sheet's padding and updates the behavior's inset state.
public final class r_2 implements h0.n_2 {
    public final t_2.a_2 a;
    public final t_2.b_2 b;

    @Override
    public b0_2 a(View view, b0_2 insets) {
        t_2.a_2 callback = a;
        t_2.b_2 initialPadding = b;
        int relativeStart = initialPadding.a;
        int relativeEnd = initialPadding.c;
        // These stored values are the base each inset is added to, so repeated inset passes do not
        // pile up insets in the bottom, left or right padding.
        int relativeBottom = initialPadding.d;
        b4.b_2 sheetCallback = (b4.b_2) callback;
        sheetCallback.b.s = insets.e();
        boolean isRtl = t_2.a(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        BottomSheetBehavior behavior = sheetCallback.b;
        if (behavior.n) {
            behavior.r = insets.b();
            paddingBottom = sheetCallback.b.r + relativeBottom;
        }
        if (sheetCallback.b.o) {
            // In RTL the stored end padding sits on the left; for example RTL with start 8, end 16
            // and a left inset of 24 gives a left padding of 40.
            int horizontal = isRtl ? relativeEnd : relativeStart;
            paddingLeft = insets.c() + horizontal;
        }
        if (sheetCallback.b.p) {
            int horizontal = !isRtl ? relativeEnd : relativeStart;
            paddingRight = insets.d() + horizontal;
        }
        // Top padding is left as it is; only left, right and bottom can change.
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        if (sheetCallback.a) {
            sheetCallback.b.l = insets.a.f().d;
        }
        BottomSheetBehavior updated = sheetCallback.b;
        if (updated.n || sheetCallback.a) {
            updated.K(false);
        }
        // The insets are returned unchanged, not consumed.
        return insets;
    }

    public r_2(t_2.a_2 callback, t_2.b_2 initialPadding) {
        a = callback;
        b = initialPadding;
    }
}
