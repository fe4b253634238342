/*
 * Heart rate typed HeartRate, stored as the only values element and unboxed by getHeartRate.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * One heart-rate reading (bpm).
 */
public class HeartRateDataPoint extends ValueRecord<Integer> {
    public HeartRateDataPoint(long timestamp, int accuracy, int heartRate) {
        super(SportDataType.HeartRate, timestamp, new Integer[] { heartRate }, accuracy);
    }

    public int getHeartRate() {
        return values[0];
    }
}
