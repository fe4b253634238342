package com.torsazo.fitness.ui.work;

import shared.core.health.data.heart.zone.HeartRateZone;

import com.torsazo.fitness.sport.metrics.SportDataType;

/**
 * Ordinal lookup tables used when switching over heart rate zones and metric types.
 */
class ExerciseSwitchMaps {
    /**
     * Indexed by HeartRateZone ordinal. Each entry is a case number from 1 to 7, and 0 means the
     * constant has no case. The length comes from values(), so every constant present at runtime
     * has a slot.
     */
    static final int[] $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone =
            new int[HeartRateZone.values().length];
    /**
     * Assigned in the static block, after the heart rate table is filled.
     */
    static final int[] $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType;

    static {
        // Each assignment sits in its own try. A constant missing from the enum at runtime then
        // throws NoSuchFieldError for that entry only and leaves it 0, so class initialization
        // does not fail.
        try {
            $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone[HeartRateZone.WARM_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone[HeartRateZone.FAT_BURN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone[HeartRateZone.AEROBIC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone[HeartRateZone.ANAEROBIC.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone[HeartRateZone.DANGEROUS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone[HeartRateZone.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$shared$common$base$fitness$data$zone$HeartRateZone[HeartRateZone.RESTING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        // Same scheme for MetricType, with case numbers 1 to 10.
        $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType = new int[SportDataType.values().length];
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.Duration.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.Distance.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.SwimDistance.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.HeartRate.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.Calorie.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.Speed.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.Pace.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.SwimPace.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.Steps.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$torsazo$fitness$core$model$metric$MetricType[SportDataType.SwimTrips.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
    }
}
