/*
 * Wraps AppCompatResources so vector drawables also load on older Android versions, and skips the
 * lookup for id 0.
 */
package images;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Gives the drawable of a resource id. Id 0, which getIdentifier returns for an unknown name,
 * gives null.
 */
public class ImageLoader {
    public Drawable loadDrawable(Context context, int resId) {
        return resId == 0 ? null : AppCompatResources.getDrawable(context, resId);
    }
}
