// Stand-in for the maker's device info service (not served): what Android knows of this watch
// (Build, the package version, ANDROID_ID, whether Play services provide location, the recent
// tasks, the hardware capabilities) and the body profile and account id the watch keeps for its
// owner in SharedPreferences. A watch with no phone paired says so in isPaired.
package com.torsazo.wear.info;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.app.sport.core.sensor.profile.UserProfile;

import common.core.service.helper.AccountHelper;
import lib.common.app.core.model.profile.BodyProfile;
import lib.common.base.app.util.AppHolder;

public class DeviceInfo {
    /** Location from Google Play services (fused). */
    public static final int LOCATION_PROVIDER_GMS = 0;
    /** Location from the platform's own LocationManager. */
    public static final int LOCATION_PROVIDER_SYSTEM = 1;

    private final Context context;
    private final SharedPreferences prefs;

    public DeviceInfo(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.prefs = this.context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    /** True while a companion phone is paired with this watch. */
    public static boolean isPaired() {
        Context context = AppHolder.getContext();
        return context != null && WearNodes.get(context).isPaired();
    }

    /** Name of this device as a record source. */
    public static String getSource(Context context) {
        return Build.MODEL;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** ANDROID_ID, or an id made once and kept when the platform has none. */
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public String getAccountId() {
        return AccountHelper.getAccountId(context);
    }

    /** {@link #LOCATION_PROVIDER_GMS} when Play services are usable, else the platform's own. */
    public int getLocationProvider() {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS ? LOCATION_PROVIDER_GMS : LOCATION_PROVIDER_SYSTEM;
    }

    /** The system features this device declares, by name. */
    public List<String> getCapabilities() {
        List<String> names = new ArrayList<>();
        FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo feature : features) {
                if (feature.name != null) {
                    names.add(feature.name);
                }
            }
        }
        return names;
    }

    /** The top components of this app's recent tasks, most recent first. */
    public List<ComponentName> getRecentComponents() {
        List<ComponentName> components = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ComponentName top = task.getTaskInfo().topActivity;
            if (top != null) {
                components.add(top);
            }
        }
        return components;
    }

    public String getSex() {
        return prefs.getString("sex", "");
    }

    public String getBirthYear() {
        return prefs.getString("birthday", "");
    }

    public String getHeight() {
        return prefs.getString("height", "");
    }

    public String getWeight() {
        return prefs.getString("weight", "");
    }

    /** The owner's body profile from the stored values, defaults filled in. */
    public UserProfile getProfile() {
        BodyProfile body = BodyProfile.calculate(getSex(), getBirthYear(), getHeight(), getWeight());
        return new UserProfile(body.height, body.weight, body.age, body.sex);
    }

    public void setSex(String sex) {
        prefs.edit().putString("sex", sex).apply();
    }

    public void setBirthday(String birthday) {
        prefs.edit().putString("birthday", birthday).apply();
    }

    public void setHeight(String height) {
        prefs.edit().putString("height", height).apply();
    }

    public void setWeight(String weight) {
        prefs.edit().putString("weight", weight).apply();
    }
}
