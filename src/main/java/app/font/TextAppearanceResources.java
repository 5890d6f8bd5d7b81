/*
 * Static helpers that resolve color state lists and drawables from styled attributes, plus two
 * checks on the system font scale. The resolvers prefer a ResourceLoader lookup by resource id and
 * fall back to the attribute's own value.
 */
package app.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.c1_2;

import app.res.ResourceLoader;

public class TextAppearanceResources {

    /**
     * Follows the same order as getColorStateList, but on a c1_2 value: its b is checked and read
     * by id, and c(id) is the fallback.
     */
    public static ColorStateList getTintColorStateList(Context context, c1_2 attributes, int id) {
        if (attributes.b.hasValue(id)) {
            int resId = attributes.b.getResourceId(id, 0);
            if (resId != 0) {
                ColorStateList result = ResourceLoader.getColorStateList(context, resId);
                if (result != null) {
                    return result;
                }
            }
        }
        return attributes.c(id);
    }

    // Loads color from attributes if defined, or by resolving resId if possible, otherwise fallback.
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        // The fallback is used when the attribute is missing, when its resource id is 0, or when
        // ResourceLoader returns null.
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                ColorStateList value = ResourceLoader.getColorStateList(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    // Loads drawable from attributes if defined, or by resolving resId if possible, otherwise fallback.
    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        // Same fallback rules as for colors: the TypedArray's own getDrawable is used when no
        // resource id resolves.
        if (attributes.hasValue(index)) {
            int resId = attributes.getResourceId(index, 0);
            if (resId != 0) {
                Drawable value = ResourceLoader.getDrawable(context, resId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getDrawable(index);
    }

    public static boolean isLargeFontScale(Context context) {
        // True from a font scale of 1.3 upward, so 1.3 gives true and 1.15 gives false.
        return context
                .getResources()
                .getConfiguration()
                .fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        // The threshold is 2.0, so any scale that passes here also counts as large.
        return context
                .getResources()
                .getConfiguration()
                .fontScale >= 2.0f;
    }
}
