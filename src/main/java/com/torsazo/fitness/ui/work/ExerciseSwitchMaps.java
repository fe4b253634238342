/*
 * Builds two static lookup tables that turn the ordinal of a heart rate zone or of a sport metric
 * type into a small fixed case number, so code can branch on a stable number instead of on the
 * ordinal. Each table is sized to its enum's constant count and filled once in the static
 * initializer below. Any slot left unassigned keeps the array default of 0.
 */
package com.torsazo.fitness.ui.work;

import shared.core.health.data.heart.zone.HeartRateZone;

import com.torsazo.fitness.sport.metrics.SportDataType;

/**
 * Ordinal lookup tables used when switching over heart rate zones and metric types.
 */
class ExerciseSwitchMaps {
    /**
     * Indexed by HeartRateZone ordinal. It holds 1 to 7 for the seven listed zones; for example,
     * DANGEROUS always maps to 5 whatever its ordinal is. Any other constant maps to 0.
     */
    static final int[] HEART_RATE_ZONE_CASES =
            new int[HeartRateZone.values().length];
    /**
     * Indexed by SportDataType ordinal. It is allocated in the static block and filled with 1 to
     * 10, leaving 0 for unlisted types.
     */
    static final int[] SPORT_DATA_TYPE_CASES;

    static {
        // Each assignment sits in its own try. If a constant is absent from the enum at run time,
        // the NoSuchFieldError skips only that entry, which stays 0, and the remaining entries are
        // still filled.
        try {
            HEART_RATE_ZONE_CASES[HeartRateZone.WARM_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            HEART_RATE_ZONE_CASES[HeartRateZone.FAT_BURN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            HEART_RATE_ZONE_CASES[HeartRateZone.AEROBIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            HEART_RATE_ZONE_CASES[HeartRateZone.ANAEROBIC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            HEART_RATE_ZONE_CASES[HeartRateZone.DANGEROUS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            HEART_RATE_ZONE_CASES[HeartRateZone.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            HEART_RATE_ZONE_CASES[HeartRateZone.RESTING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Same scheme for SportDataType, with case numbers 1 to 10.
        SPORT_DATA_TYPE_CASES = new int[SportDataType.values().length];
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.Duration.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.Distance.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.SwimDistance.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.HeartRate.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.Calorie.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.Speed.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.Pace.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.SwimPace.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.Steps.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            SPORT_DATA_TYPE_CASES[SportDataType.SwimTrips.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
