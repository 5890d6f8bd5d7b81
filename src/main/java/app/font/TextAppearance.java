/*
 * Reads text appearance attributes from a style resource and applies them to a TextPaint: size,
 * color, shadow, letter spacing and a typeface. The typeface comes from a font resource when
 * fontId is set. It is resolved synchronously when possible; otherwise it is loaded asynchronously
 * while a family-based default is used meanwhile. typeface and fontResolved are shared across
 * calls: once fontResolved is set, resolveTypeface and loadFont reuse typeface without loading
 * again. Results reach the caller's a_2 callback through q or p.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.a_2;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import app.compat.FontResources;
import app.styles.Styleables;

public class TextAppearance {
    // Values of the typeface attribute
    private static final int FONT_FAMILY_MONOSPACE = 3;
    private static final int FONT_FAMILY_SANS_SERIF = 1;
    private static final int FONT_FAMILY_SERIF = 2;
    public float textSize;
    public ColorStateList textColor;
    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public final int textStyle;
    /**
     * Read from attribute 1 with a default of 1; applyDefaultTypeface maps 1, 2 and 3 to sans
     * serif, serif and monospace.
     */
    public final int fontFamilyIndex;
    /**
     * Font resource id, or 0 when none is given; a 0 makes loadFont finish at once with the
     * default typeface.
     */
    public final int fontId;
    public final String fontFamily;
    public Typeface typeface;
    /**
     * Set once the typeface is final or loading has ended, whether it succeeded or failed; later
     * calls then skip resolution.
     */
    public boolean fontResolved = false;
    public TextAppearance(Context context, int id) {
        int fontFamilyId;
        TypedArray appearance = context.obtainStyledAttributes(id, Styleables.TEXT_APPEARANCE);
        textSize = appearance.getDimension(0, 0);
        textColor = TextAppearanceResources.getColorStateList(context, appearance, 3);
        TextAppearanceResources.getColorStateList(context, appearance, 4);
        TextAppearanceResources.getColorStateList(context, appearance, 5);
        textStyle = appearance.getInt(2, 0);
        fontFamilyIndex = appearance.getInt(1, 1);
        // Index 12 is preferred over index 10 when it has a value, and both the resource id and
        // the family string are read from that same index.
        fontFamilyId =
                appearance.hasValue(12) ? 12 : 10;
        fontId = appearance.getResourceId(fontFamilyId, 0);
        fontFamily = appearance.getString(fontFamilyId);
        appearance.getBoolean(14, false);
        shadowColor = TextAppearanceResources.getColorStateList(context, appearance, 6);
        shadowDx = appearance.getFloat(7, 0);
        shadowDy = appearance.getFloat(8, 0);
        shadowRadius = appearance.getFloat(9, 0);
        appearance.recycle();
        // Letter spacing comes from a second attribute set; hasLetterSpacing records whether a
        // value was given, so an explicit 0 is told apart from an absent one.
        TypedArray attributes = context.obtainStyledAttributes(id, Styleables.LETTER_SPACING);
        hasLetterSpacing = attributes.hasValue(0);
        letterSpacing = attributes.getFloat(0, 0);
        attributes.recycle();
    }

    /**
     * Sets a usable typeface first, either through the synchronous path or from the family
     * default. If no font resource exists or the font is already resolved, it reports that
     * typeface at once with true. Otherwise it starts an asynchronous load whose result or failure
     * sets fontResolved and reaches the callback later with false.
     */
    public void loadFont(@NonNull Context context, @NonNull final a_2 callback) {
        if (isFontCached(context)) {
            resolveTypeface(context);
        } else {
            applyDefaultTypeface();
        }

        if (fontId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            callback.q(typeface, true);
            return;
        }

        try {
            FontResources.FontLoadCallback innerCallback =
                    new FontResources.FontLoadCallback() {
                        @Override
                        public void onFontLoaded(Typeface typefaceResult) {
                            // The loaded font is restyled with textStyle before it is kept and
                            // reported.
                            typeface = Typeface.create(typefaceResult, textStyle);
                            fontResolved = true;
                            callback.q(typeface, false /* fontResolvedSynchronous */);
                        }

                        @Override
                        public void onFontLoadFailed(int reason) {
                            fontResolved = true;
                            callback.p(reason);
                        }
                    };

            if (context.isRestricted()) {
                // A restricted context gets no load; innerCallback.failAsync is called with reason
                // -4 instead.
                innerCallback.failAsync(-4, null);
            } else {
                FontResources.loadFont(
                        context, fontId, new TypedValue(), Typeface.NORMAL, innerCallback,
                        null,
                        false,
                        false);
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource reports reason 1, and any other error is logged and reports -3;
            // both paths mark the font resolved, so it is not tried again.
            fontResolved = true;
            callback.p(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            callback.p(-3);
        }
    }

    /**
     * True only when fontId is nonzero, the context is not restricted, and the synchronous
     * FontResources.loadFont call made with no callback returns a typeface.
     */
    public final boolean isFontCached(Context context) {
        boolean isCached = false;
        if (fontId != 0) {
            Typeface cachedFont = null;
            if (!context.isRestricted()) {
                cachedFont = FontResources.loadFont(
                        context, fontId, new TypedValue(), Typeface.NORMAL, null,
                        null,
                        false,
                        true);
            }
            isCached = cachedFont != null;
        }
        return isCached;
    }
    public void updateMeasureState(
            @NonNull final Context context,
            @NonNull final TextPaint textPaint,
            @NonNull final a_2 callback) {
        // A typeface available now is applied directly. Otherwise the default is applied to the
        // paint first, and TextAppearanceCallback applies the loaded font to the same paint when
        // it arrives.
        if (isFontCached(context)) {
            Typeface cachedTypeface = resolveTypeface(context);
            applyToPaint(textPaint, cachedTypeface);
        } else {
            applyDefaultTypeface();
            applyToPaint(textPaint, typeface);
            loadFont(
                    context,
                    new TextAppearanceCallback(this, textPaint, callback));
        }
    }

    /**
     * Fills typeface only while it is null, first from the fontFamily name and then from
     * fontFamilyIndex. For example, index 2 with textStyle BOLD gives a bold SERIF; unknown
     * indexes use DEFAULT.
     */
    public final void applyDefaultTypeface() {
        if (typeface == null) {
            if (fontFamily != null) {
                typeface = Typeface.create(fontFamily, textStyle);
            }
        }
        if (typeface == null) {
            switch (fontFamilyIndex) {
                case FONT_FAMILY_SANS_SERIF:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case FONT_FAMILY_SERIF:
                    typeface = Typeface.SERIF;
                    break;
                case FONT_FAMILY_MONOSPACE:
                    typeface = Typeface.MONOSPACE;
                    break;
                default:
                    typeface = Typeface.DEFAULT;
            }
            typeface = Typeface.create(typeface, textStyle);
        }
    }

    /**
     * Returns the kept typeface once resolved. Otherwise it tries the font resource, restyled with
     * textStyle, falls back to applyDefaultTypeface when that yields nothing, and marks the font
     * resolved either way.
     */
    public Typeface resolveTypeface(Context context) {
        if (fontResolved) {
            return typeface;
        }

        // Make sure we only try to build the font if the context is not restricted.
        if (!context.isRestricted()) {
            try {
                typeface = FontResources.getFont(context, fontId);
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Ignored; falls back to the default typeface below.
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            }
        }
        applyDefaultTypeface();
        fontResolved = true;
        return typeface;
    }

    public void updateDrawState(
            @NonNull Context context,
            @NonNull TextPaint textPaint,
            @NonNull final a_2 callback) {
        // Measurement state (typeface, size, spacing) is applied first; color and shadow follow.
        updateMeasureState(context, textPaint, callback);

        // The color follows the paint's drawableState, and black is used when no text color was
        // set.
        final int defaultColor =
                textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) :
                        Color.BLACK;
        textPaint.setColor(defaultColor);
        final float shadowRadiusLocal = this.shadowRadius;
        final float shadowDxLocal = this.shadowDx;
        final float shadowDyLocal = this.shadowDy;
        // Without a shadow color the shadow layer is transparent, so the radius and offsets draw
        // nothing.
        final int shadowColorLocal =
                shadowColor != null
                        ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor())
                        : Color.TRANSPARENT;
        textPaint.setShadowLayer(shadowRadiusLocal, shadowDxLocal, shadowDyLocal, shadowColorLocal);
    }

    public void applyToPaint(TextPaint tp, Typeface font) {
        tp.setTypeface(font);
        // Style bits the font lacks are faked. For example, textStyle BOLD_ITALIC (3) on a bold
        // font (1) leaves 2, so only a -0.25 skew is added for italic.
        int fake = textStyle & ~font.getStyle();
        tp.setFakeBoldText((fake & Typeface.BOLD) != 0);
        tp.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);
        tp.setTextSize(textSize);
        // When the style gave no letter spacing, the paint's own spacing is left untouched.
        if (hasLetterSpacing) {
            tp.setLetterSpacing(letterSpacing);
        }
    }
}
