package com.torsazo.fitness.sport.metrics;

/**
 * Total steps taken up to the time.
 */
public class StepsDataPoint extends ValueRecord<Integer> {
    public StepsDataPoint(long timestamp, int accuracy, int steps) {
        super(SportDataType.Steps, timestamp, new Integer[] { steps }, accuracy);
    }

    public int getSteps() {
        return values[0];
    }
}
