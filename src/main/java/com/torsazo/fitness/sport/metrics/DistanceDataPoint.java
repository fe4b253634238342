/*
 * Distance typed Distance, kept in the single values element and rounded to whole metres when
 * MetricConverter stores it.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Total distance (m) covered up to the time. The accuracy slot carries the pace zone where the
 * distance comes from steps or location.
 */
public class DistanceDataPoint extends ValueRecord<Float> {
    public DistanceDataPoint(long timestamp, float distance) {
        // Without an accuracy the value 2 is used, the same value MetricConverter gives targets.
        this(timestamp, 2, distance);
    }

    public DistanceDataPoint(long timestamp, int accuracy, float distance) {
        super(SportDataType.Distance, timestamp, new Float[] { distance }, accuracy);
    }

    public float getDistance() {
        return values[0];
    }
}
