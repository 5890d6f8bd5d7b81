/*
 * Declares typed reads and writes of settings by string key, for boolean, string and int values.
 * Every read takes a fallback value, and every call takes the Context used to reach storage.
 */
package app.data;

import android.content.Context;

/**
 * Reads and writes the app's settings; PreferenceStore keeps them in SharedPreferences.
 */
public interface KeyValueStore {
    boolean readBoolean(String key, boolean defaultValue, Context appCtx);

    String readString(String key, String defaultValue, Context appCtx);

    int readCharSize(Context appCtx);

    int readInt(String key, int defaultValue, Context appCtx);

    void writeBoolean(String key, boolean newValue, Context appCtx);

    void writeString(String key, String newValue, Context appCtx);

    void writeInt(String key, int newValue, Context appCtx);
}
