/*
 * Wraps a caller's a_2 callback so that a font loaded for a TextAppearance is applied to a given
 * TextPaint before the result is forwarded. Failure reasons are forwarded unchanged.
 */
package app.font;

import android.graphics.Typeface;
import android.support.v4.media.a_2;
import android.text.TextPaint;

import androidx.annotation.NonNull;

public class TextAppearanceCallback extends a_2 {

    public final TextPaint paint;
    public final a_2 callback;
    public final TextAppearance textAppearance;

    public TextAppearanceCallback(
            @NonNull TextAppearance textAppearance,
            @NonNull TextPaint paint,
            @NonNull a_2 callback) {
        this.textAppearance = textAppearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void q(@NonNull Typeface typeface, boolean fontResolvedSynchronous) {
        // The paint is updated before forwarding, so the caller's callback already sees the new
        // typeface applied.
        textAppearance.applyToPaint(paint, typeface);
        callback.q(typeface, fontResolvedSynchronous);
    }

    @Override
    public void p(int reason) {
        callback.p(reason);
    }
}
