/*
 * Reads the asset manager from a context once, at construction, and keeps it for later asset
 * reads.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Holds the asset manager of the context it is built with.
 */
public class AppContext {
    public final AssetManager assetManager;

    public AppContext(Context context) {
        assetManager = context.getAssets();
    }
}
