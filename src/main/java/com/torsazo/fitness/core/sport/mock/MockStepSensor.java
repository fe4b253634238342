/*
 * Turns mock sensor commands named STEP_COUNTER into motion data points holding a total step count
 * and an optional frequency. The base class matches the name and calls createData with the
 * command's values.
 */
package com.torsazo.fitness.core.sport.mock;

import app.sensor.mock.MockSensor;

import com.torsazo.fitness.sport.metrics.MotionDataPoint;

/**
 * Step counts fed by "sensor emit STEP_COUNTER &lt;time&gt; &lt;total steps&gt; [steps per
 * minute]", as the step counter reports them.
 */
public class MockStepSensor extends MockSensor<MotionDataPoint> {
    public MockStepSensor() {
        super("STEP_COUNTER", MotionDataPoint.class);
    }

    @Override
    protected MotionDataPoint createData(long timestamp, float[] values) {
        // The second value is optional; without it the frequency is 0.
        float frequency = values.length > 1 ? values[1] : 0f;
        // The total is rounded to a whole count: 1520.4 gives 1520.
        return new MotionDataPoint(timestamp, 3, Math.round(values[0]), frequency);
    }

    /**
     * A mock keeps no state of its own, so a restored value needs nothing here.
     */
    @Override
    public void accept(MotionDataPoint data) {
    }
}
