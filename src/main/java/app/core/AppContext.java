package app.core;

import android.content.Context;

/**
 * Holds the asset manager of the context it is built with; readers cast it to AssetManager.
 */
public class AppContext {
    public final Object assetManager;

    public AppContext(Context context) {
        assetManager = context.getAssets();
    }
}
