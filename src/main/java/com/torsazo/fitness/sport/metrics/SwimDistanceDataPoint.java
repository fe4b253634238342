package com.torsazo.fitness.sport.metrics;

/**
 * Swimming distance (m) up to the time.
 */
public class SwimDistanceDataPoint extends ValueRecord<Integer> {
    public SwimDistanceDataPoint(long timestamp, int accuracy, int distance) {
        super(SportDataType.SwimDistance, timestamp, new Integer[] { distance }, accuracy);
    }

    public int getDistance() {
        return values[0];
    }
}
