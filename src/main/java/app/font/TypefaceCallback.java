/*
 * Receives the outcome of a font load and stores the typeface in the host's TextHelper, using
 * fallbackTypeface on failure. Installing a result cancels the callback the helper currently
 * holds. A cancelled callback ignores any later results.
 */
package app.font;

import android.graphics.Typeface;
import android.support.v4.media.a_2;

import app.text.TextHelper;
import app.text.TextHelperFontHost;

public final class TypefaceCallback extends a_2 {
    public final Typeface fallbackTypeface;
    public final TextAppearanceHost host;
    /**
     * Once true, applyTypeface does nothing.
     */
    public boolean cancelled;

    /** @param fallbackTypeface result when the font resource fails to load */
    public TypefaceCallback(TextAppearanceHost host, Typeface fallbackTypeface) {
        this.host = host;
        this.fallbackTypeface = fallbackTypeface;
    }

    @Override
    public void q(Typeface typeface, boolean synthetic) {
        applyTypeface(typeface);
    }

    @Override
    public void p(int reason) {
        applyTypeface(fallbackTypeface);
    }

    public final void applyTypeface(Typeface result) {
        if (!cancelled) {
            // host must be a TextHelperFontHost, or the cast throws ClassCastException.
            TextHelper helper = ((TextHelperFontHost) host).helper;
            TypefaceCallback current = helper.typefaceCallback;
            boolean changed = true;
            // current may be this very callback, which then cancels itself after this one
            // delivery.
            if (current != null) {
                // Cancels the callback currently held by the helper
                current.cancelled = true;
            }
            if (helper.typeface != result) {
                helper.typeface = result;
            } else {
                changed = false;
            }
            // recalculate runs only when the typeface instance actually changed.
            if (changed) {
                helper.recalculate();
            }
        }
    }

    /**
     * Declares no members; applyTypeface casts hosts to TextHelperFontHost.
     */
    public interface TextAppearanceHost {}
}
