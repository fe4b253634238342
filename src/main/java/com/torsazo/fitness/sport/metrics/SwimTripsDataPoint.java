package com.torsazo.fitness.sport.metrics;

/**
 * Swimming trips (pool lengths) completed up to the time.
 */
public class SwimTripsDataPoint extends ValueRecord<Float> {
    public SwimTripsDataPoint(long timestamp, int accuracy, float trips) {
        super(SportDataType.SwimTrips, timestamp, new Float[] { trips }, accuracy);
    }
}
