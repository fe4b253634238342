/*
 * Step count typed Steps, held as the only values element and returned by getSteps.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Total steps taken up to the time.
 */
public class DistanceDataItem extends ValueRecord<Integer> {
    public DistanceDataItem(long timestamp, int accuracy, int steps) {
        super(SportDataType.Steps, timestamp, new Integer[] { steps }, accuracy);
    }

    public int getSteps() {
        return values[0];
    }
}
