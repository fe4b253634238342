/*
 * Motion state typed MotionState, held as the only values element and returned by getMotionState.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Motion state from the step detector: 1 moving, 0 still.
 */
public class MotionStateDataPoint extends ValueRecord<Integer> {
    public MotionStateDataPoint(long timestamp, int accuracy, int state) {
        super(SportDataType.MotionState, timestamp, new Integer[] { state }, accuracy);
    }

    public int getMotionState() {
        return values[0];
    }
}
