/*
 * Pace typed Pace in the single values element; MetricConverter.toSportPoint turns it back into
 * speed.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Current pace (s/m, the reciprocal of the speed; 0 when standing).
 */
public class PaceDataPoint extends ValueRecord<Float> {
    public PaceDataPoint(long timestamp, int accuracy, float pace) {
        super(SportDataType.Pace, timestamp, new Float[] { pace }, accuracy);
    }

    public float getPace() {
        return values[0];
    }
}
