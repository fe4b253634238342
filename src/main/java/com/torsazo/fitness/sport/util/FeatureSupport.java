/*
 * Reports whether the device offers the platform step-detector sensor, asking SportCheck with the
 * application instance on each call and keeping no state.
 */
package com.torsazo.fitness.sport.util;

import android.hardware.Sensor;

import com.torsazo.fitness.App;
import com.torsazo.fitness.feature.SportCheck;

/**
 * Auto pause from steps: it needs the platform step detector, whose events tell walking from
 * standing still.
 */
public final class FeatureSupport {
    private FeatureSupport() {}

    public static boolean isSupported() {
        return SportCheck.hasSensor(App.getInstance(), Sensor.TYPE_STEP_DETECTOR);
    }
}
