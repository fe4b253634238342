/*
 * Wraps one private SharedPreferences file with generic put and get calls that choose the typed
 * accessor from the runtime type of the value or default. open builds a new helper on each call,
 * and PermissionChecker reads a boolean flag through it.
 */
package c.c.b.a.support;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private final SharedPreferences prefs;

    private PreferenceHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceHelper open(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return new PreferenceHelper(prefs);
    }

    /**
     * Each call opens its own editor and commits with apply(), which writes asynchronously, so
     * writing several keys means several separate edits.
     */
    public <T> void put(String key, T value) {
        if (value instanceof String) {
            prefs.edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            prefs.edit().putInt(key, (int) value).apply();
        } else if (value instanceof Float) {
            prefs.edit().putFloat(key, (float) value).apply();
        } else if (value instanceof Long) {
            prefs.edit().putLong(key, (long) value).apply();
        } else if (value instanceof Boolean) {
            prefs.edit().putBoolean(key, (boolean) value).apply();
        } else {
            // Types other than the five handled ones land here; a null value also fails every
            // instanceof test, and then getClass() throws NullPointerException.
            throw new IllegalArgumentException("Not support value type "
                    + value.getClass().getName());
        }
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * The default's runtime type decides which getter runs: get("n", 5) reads with getInt and
     * returns Integer 5 when the key is absent; a null default reaches the throw the same way as
     * in put.
     */
    public <T> T get(String key, T defaultValue) {
        if (defaultValue instanceof String) {
            //noinspection unchecked
            return (T) prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            //noinspection unchecked
            return (T) Integer.valueOf(prefs.getInt(key, (int) defaultValue));
        } else if (defaultValue instanceof Float) {
            //noinspection unchecked
            return (T) Float.valueOf(prefs.getFloat(key, (float) defaultValue));
        } else if (defaultValue instanceof Long) {
            //noinspection unchecked
            return (T) Long.valueOf(prefs.getLong(key, (long) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            //noinspection unchecked
            return (T) Boolean.valueOf(prefs.getBoolean(key, (boolean) defaultValue));
        } else {
            throw new IllegalArgumentException("Not support value type "
                    + defaultValue.getClass().getName());
        }
    }
}
