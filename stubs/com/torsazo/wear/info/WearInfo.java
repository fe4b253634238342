// Stand-in for the maker's wear info service (not served): the privacy switches per data type
// ("data_step", "data_hrm", "data_gps", "data_sync"), the cloud session token and the last
// location, kept in SharedPreferences. A switch change is announced on a content URI, as the
// platform's settings provider does, so registered ContentObservers see it.
package com.torsazo.wear.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.location.Location;
import android.net.Uri;

import common.wear.device.util.DeviceUtil;

public class WearInfo {
    private static final String AUTHORITY = "content://com.torsazo.wear.info/";
    private static WearInfo instance;
    private final Context context;
    private final SharedPreferences prefs;

    private WearInfo(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("wear_info", Context.MODE_PRIVATE);
    }

    public static synchronized WearInfo getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new WearInfo(app != null ? app : context);
        }
        return instance;
    }

    /** True when this device is a watch, the side that owns the session token. */
    public static boolean hasWatch(Context context) {
        return DeviceUtil.isWatch(context);
    }

    /** The privacy switches live here, so they can always be read and observed. */
    public static boolean isGdprSupported(Context context) {
        return true;
    }

    /** A data type is allowed until the user switches it off. */
    public boolean isEnabled(String dataType) {
        return prefs.getBoolean("gdpr." + dataType, true);
    }

    public void setEnabled(String dataType, boolean allowed) {
        prefs.edit().putBoolean("gdpr." + dataType, allowed).commit();
        context.getContentResolver().notifyChange(uriFor("gdpr", dataType), null);
    }

    public void registerObserver(String group, String key, ContentObserver observer) {
        context.getContentResolver().registerContentObserver(uriFor(group, key), false, observer);
    }

    public void unregisterObserver(ContentObserver observer) {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /** 1 while a companion phone is connected, 0 otherwise. */
    public int getCompanionState() {
        return WearNodes.get(context).isConnected() ? 1 : 0;
    }

    public String getSessionToken() {
        return prefs.getString("session_token", "");
    }

    public void setSessionToken(String token) {
        prefs.edit().putString("session_token", token).apply();
    }

    public void recordLocation(Location location) {
        prefs.edit()
                .putString("location.provider", location.getProvider())
                .putLong("location.time", location.getTime())
                .putFloat("location.latitude", (float) location.getLatitude())
                .putFloat("location.longitude", (float) location.getLongitude())
                .apply();
    }

    private static Uri uriFor(String group, String key) {
        return Uri.parse(AUTHORITY + group + "/" + key);
    }
}
