/*
 * Step counter reading typed Motion with two values in one Number array: steps as an Integer and
 * frequency as a Float. MetricConverter.getPointValue reads the steps, and toSportPoint does not
 * store these readings.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Step counter reading: total steps and the step frequency (steps/min) at the time.
 */
public class MotionDataPoint extends ValueRecord<Number> {
    /** Pace zone of the steps, 1 slow to 4 fast; taken from the accuracy. */
    public int paceZone;
    /** Set when the steps arrive while the session is paused. */
    public boolean paused;
    /** Set when the motion state (moving or still) changed with this reading. */
    public boolean motionChanged;

    public MotionDataPoint(long timestamp, int accuracy, int steps, float frequency) {
        super(SportDataType.Motion, timestamp, new Number[] { steps, frequency }, accuracy);
        // paceZone is a separate int copy of accuracy, so changing it later does not change the
        // accuracy given to ValueRecord.
        this.paceZone = accuracy;
    }

    /** The total steps. */
    public int getSteps() {
        // intValue and floatValue work whatever Number subclass is stored in each slot.
        return values[0].intValue();
    }

    /** The step frequency. */
    public float getFrequency() {
        return values[1].floatValue();
    }
}
