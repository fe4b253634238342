/*
 * Keeps two location flags in a private SharedPreferences file and shares them through one
 * instance per process. Callers get the instance from getInstance, read or write the flags, and
 * register change listeners on the same preferences object. Writes use apply, so they show up in
 * memory at once and reach disk later.
 */
package com.torsazo.fitness.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Location settings shared by the GPS status and the companion: whether the phone allows the
 * watch to use location ("location_enable", true when unset) and the last location permission
 * result ("location_permission", false when unset). Listeners hear changes of both keys.
 */
public class SettingsManager {
    /**
     * Volatile so that double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile SettingsManager instance;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        this.preferences = context.getSharedPreferences("sport_settings", Context.MODE_PRIVATE);
    }

    public static SettingsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    // Holds the application context, not the caller's, so the singleton never
                    // keeps an activity or service alive.
                    instance = new SettingsManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean isLocationEnabled() {
        // Defaults to true, so location counts as allowed until the flag is first written.
        return preferences.getBoolean("location_enable", true);
    }

    public void setLocationEnabled(boolean enabled) {
        // apply returns at once: a read made right afterwards already sees the new value, even
        // before the write is on disk.
        preferences.edit().putBoolean("location_enable", enabled).apply();
    }

    public void setLocationPermission(boolean granted) {
        preferences.edit().putBoolean("location_permission", granted).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps only a weak reference to listeners, so the caller must hold the
        // listener itself or it can be collected and stop hearing changes.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
