/*
 * Reports which sensors and services the device offers for health tracking. getSensor and
 * getSensorOrDefault fetch a sensor, preferring the variant that matches the wake-up flag. The
 * heart-rate and two vendor sensor checks are memoized in static fields for the life of the
 * process, while the Google Play services check runs anew on each call; hasAnyHealthSensor
 * combines them.
 */
package c.c.b.a.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.app.base.common.util.PackageUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class SensorSupport {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Sensor getSensor(SensorManager manager, int type) {
        return getSensorOrDefault(manager, type, true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Sensor getSensorOrDefault(SensorManager manager, int type, boolean strict) {
        // Wake-up lookup needs API 21; if no sensor matches the flag, the plain lookup returns the
        // type's default sensor, or null if there is none.
        Sensor sensor = manager.getDefaultSensor(type, strict);
        if (sensor == null) {
            sensor = manager.getDefaultSensor(type);
        }
        return sensor;
    }

    /**
     * Null means not yet checked; once set, a value is never refreshed, so the first Context
     * passed decides for the whole process.
     */
    private static Boolean heartRateCache;
    private static Boolean primarySensorCache;
    private static Boolean secondarySensorCache;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasHeartRateSensor(Context context) {
        if (heartRateCache == null) {
            PackageManager pm = context.getPackageManager();
            heartRateCache = pm.hasSystemFeature(PackageManager.FEATURE_SENSOR_HEART_RATE);
        }
        return heartRateCache;
    }

    public static boolean hasAnyHealthSensor(Context context) {
        // Short-circuits left to right, so the secondary sensor is probed only when the first two
        // checks fail.
        return hasPrimaryVendorSensor(context) || isGmsAvailable(context) || hasSecondaryVendorSensor(context);
    }

    // Vendor-specific sensor type, looked up as a wake-up sensor.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasPrimaryVendorSensor(Context context) {
        if (primarySensorCache == null) {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // A missing SensorManager caches false rather than retrying later.
            primarySensorCache = sm != null && sm.getDefaultSensor(33171020, true) != null;
        }
        return primarySensorCache;
    }

    public static boolean isGmsAvailable(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        boolean available =  result == ConnectionResult.SUCCESS;
        if (!available) {
            return false;
        }
        // Besides being reported usable, the installed Play services package must have a version
        // code of at least 12000000.
        long versionCode = PackageUtil.getVersionCode(context, "com.google.android.gms");
        return versionCode >= 12000000;
    }

    // Vendor-specific sensor type, looked up as a wake-up sensor.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasSecondaryVendorSensor(Context context) {
        if (secondarySensorCache == null) {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            secondarySensorCache = sm != null && sm.getDefaultSensor(0x11000, true) != null;
        }
        return secondarySensorCache;
    }
}
