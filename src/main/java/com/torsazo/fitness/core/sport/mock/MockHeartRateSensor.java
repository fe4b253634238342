/*
 * Turns mock sensor commands named HEART_RATE into heart rate data points. The base class matches
 * the name and calls createData with the command's values.
 */
package com.torsazo.fitness.core.sport.mock;

import app.sensor.mock.MockSensor;

import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;

/**
 * Heart rate fed by "sensor emit HEART_RATE &lt;time&gt; &lt;bpm&gt;".
 */
public class MockHeartRateSensor extends MockSensor<HeartRateDataPoint> {
    public MockHeartRateSensor() {
        super("HEART_RATE", HeartRateDataPoint.class);
    }

    @Override
    protected HeartRateDataPoint createData(long timestamp, float[] values) {
        // The first value is rounded to whole beats: 72.6 gives 73.
        return new HeartRateDataPoint(timestamp, 3, Math.round(values[0]));
    }

    /**
     * A mock keeps no state of its own, so a restored value needs nothing here.
     */
    @Override
    public void accept(HeartRateDataPoint data) {
    }
}
