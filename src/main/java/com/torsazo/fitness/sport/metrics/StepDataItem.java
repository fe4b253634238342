/*
 * Wraps the trip count as the single value of a ValueRecord tagged SwimTrips, with the given
 * timestamp and accuracy.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Swimming trips (pool lengths) completed up to the time.
 */
public class StepDataItem extends ValueRecord<Float> {
    public StepDataItem(long timestamp, int accuracy, float trips) {
        super(SportDataType.SwimTrips, timestamp, new Float[] { trips }, accuracy);
    }
}
