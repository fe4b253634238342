/*
 * Maps sport types and flags to fixed lowercase labels that never depend on the locale, so the
 * same workout always reports the same strings.
 */
package com.torsazo.fitness.core.type;

import com.torsazo.fitness.sport.metrics.SportType;

/**
 * Stable, untranslated names of sport types and sources, used as analytics labels and page
 * extras.
 */
public final class SportTypeNames {
    private SportTypeNames() {}

    /**
     * The same names as the fitness_type extra of the status broadcast, with an "auto_" prefix for
     * detected sports: OutdoorRunning gives "outdoor_run", AutoRunning "auto_run".
     */
    public static String nameOf(SportType type) {
        // A null type and any type not listed below both give "unknown", so callers always get a
        // non-null label.
        if (type == null) {
            return "unknown";
        }
        switch (type) {
            case IndoorRunning:
                return "indoor_run";
            case OutdoorRunning:
                return "outdoor_run";
            case OutdoorWalk:
                return "outdoor_walk";
            case OutdoorBike:
                // Bike types use "ride" and FreeWorkout uses "free_train", so the labels do not
                // always echo the enum names.
                return "outdoor_ride";
            case FreeWorkout:
                return "free_train";
            case Swimming:
                return "swimming";
            case AutoRunning:
                return "auto_run";
            case AutoWalking:
                return "auto_walk";
            case AutoCycling:
                return "auto_ride";
            case AutoSwimming:
                return "auto_swimming";
            default:
                return "unknown";
        }
    }

    public static String offlineLabel(boolean offline) {
        return offline ? "offline" : "online";
    }

    /**
     * True for the watch's own GPS, false for the location fused with the phone's.
     */
    public static String gpsSourceLabel(boolean ownGps) {
        return ownGps ? "gps" : "fused_gps";
    }
}
