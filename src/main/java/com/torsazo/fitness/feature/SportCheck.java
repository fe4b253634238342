/*
 * Answers, per settings key, whether the hardware can honour it, by asking SensorManager for a
 * default sensor of each needed type.
 */
package com.torsazo.fitness.feature;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Which auto-detection settings this watch supports, read from its motion sensors, and their
 * defaults. Detection of walking, running and cycling needs an accelerometer; swimming also needs
 * a gyroscope, as the swim analysis reads both.
 */
public final class SportCheck {
    private static final String KEY_AUTO_DETECTION = "settings_auto_detection";
    private static final String KEY_SWIMMING = "settings_auto_detection_type_swimming";

    private SportCheck() {}

    /**
     * Keys other than the auto-detection ones are always supported.
     */
    public static boolean isSupported(Context context, String key) {
        // Matching is by prefix, so the master key and every per-type key, such as
        // settings_auto_detection_type_running, need an accelerometer.
        if (!key.startsWith(KEY_AUTO_DETECTION)) {
            return true;
        }
        if (!hasSensor(context, Sensor.TYPE_ACCELEROMETER)) {
            return false;
        }
        // Only the swimming key also needs a gyroscope.
        return !KEY_SWIMMING.equals(key) || hasSensor(context, Sensor.TYPE_GYROSCOPE);
    }

    /**
     * Whether this watch can detect swimming, and so drain water after a swim.
     */
    public static boolean isSupported(Context context) {
        return isSupported(context, KEY_SWIMMING);
    }

    public static boolean isAutoDetectionAvailable(Context context) {
        // The master key itself starts with the prefix, so this is true exactly when an
        // accelerometer exists.
        return isSupported(context, KEY_AUTO_DETECTION);
    }

    /**
     * Auto detection and each of its sport types are on until the user turns them off.
     */
    public static boolean defaultValue(String key) {
        // Matches by prefix again: true for the master key and every type key, false for all other
        // keys.
        return key.startsWith(KEY_AUTO_DETECTION);
    }

    public static boolean hasSensor(Context context, int type) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A null default sensor means the watch has no sensor of that type.
        return manager.getDefaultSensor(type) != null;
    }
}
