/*
 * Swim pace typed SwimPace, stored as the single values element; createPoint builds it for
 * SwimPace targets.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Swimming pace (time per 100 of the pool unit).
 */
public class PaceDataItem extends ValueRecord<Float> {
    public PaceDataItem(long timestamp, int accuracy, float pace) {
        super(SportDataType.SwimPace, timestamp, new Float[] { pace }, accuracy);
    }

    public float getPace() {
        return values[0];
    }
}
