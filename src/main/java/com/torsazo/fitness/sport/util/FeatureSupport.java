package com.torsazo.fitness.sport.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.torsazo.fitness.App;

/**
 * Auto pause from steps: it needs the platform step detector, whose events tell walking from
 * standing still.
 */
public final class FeatureSupport {
    private FeatureSupport() {}

    public static boolean isSupported() {
        App app = App.getInstance();
        if (app == null) {
            return false;
        }
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null;
    }
}
