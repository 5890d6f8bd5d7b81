/*
 * Reads and writes single values in the default SharedPreferences of the given context, one key
 * per call. Reads return the stored value, or the default when the key is absent. Writes use
 * apply, so readers see the new value at once while it is written to disk in the background.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore implements KeyValueStore {

    @Override
    public boolean readBoolean(String key, boolean defaultValue, Context appCtx) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(appCtx);
        return data.getBoolean(key, defaultValue);
    }

    @Override
    public String readString(String key, String defaultValue, Context appCtx) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(appCtx);
        // With a null default, a missing key returns null.
        return data.getString(key, defaultValue);
    }

    @Override
    public int readCharSize(Context appCtx) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(appCtx);
        // Uses the fixed key charSize3 and returns 0 when it is unset.
        return data.getInt("charSize3", 0);
    }

    @Override
    public int readInt(String key, int defaultValue, Context appCtx) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(appCtx);
        // If the key was stored under another type, the getter throws ClassCastException.
        return data.getInt(key, defaultValue);
    }

    @Override
    public void writeBoolean(String key, boolean newValue, Context appCtx) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appCtx).edit();
        editor.putBoolean(key, newValue);
        editor.apply();
    }

    @Override
    public void writeString(String key, String newValue, Context appCtx) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appCtx).edit();
        editor.putString(key, newValue);
        editor.apply();
    }

    @Override
    public void writeInt(String key, int newValue, Context appCtx) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appCtx).edit();
        editor.putInt(key, newValue);
        editor.apply();
    }
}
