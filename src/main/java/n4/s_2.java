package n4;

import android.view.View;

import h0.v_2;

// One-shot listener: once the view is attached, insets are requested for it.
public final class s_2 implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View view) {
        // Removed first, so insets are requested only on the first attach.
        view.removeOnAttachStateChangeListener(this);
        v_2.h_2.c(view);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {}
}
