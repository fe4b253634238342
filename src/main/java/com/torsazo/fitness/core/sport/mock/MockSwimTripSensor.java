/*
 * Turns each emitted SWIM_TRIP command into a MotionSample that counts as one pool length, with
 * style, strokes and duration read from the command's values.
 */
package com.torsazo.fitness.core.sport.mock;

import app.sensor.mock.MockSensor;

import com.torsazo.fitness.sport.metrics.MotionSample;

/**
 * Swimming trips fed by "sensor emit SWIM_TRIP &lt;time&gt; &lt;style&gt; &lt;strokes&gt;
 * &lt;duration ms&gt;", one pool length each, as the swim detector reports them.
 */
public class MockSwimTripSensor extends MockSensor<MotionSample> {
    public MockSwimTripSensor() {
        super("SWIM_TRIP", MotionSample.class);
    }

    @Override
    protected MotionSample createData(long timestamp, float[] values) {
        MotionSample sample = new MotionSample(timestamp);
        sample.distance = 1.0f;
        // values[0] is the style; strokes and duration are optional and default to 0 when the
        // command leaves them out, e.g. values {2, 18} give type 2, 18 strokes and duration 0.
        sample.type = Math.round(values[0]);
        sample.strokes = values.length > 1 ? Math.round(values[1]) : 0;
        sample.duration = values.length > 2 ? Math.round(values[2]) : 0;
        return sample;
    }

    /**
     * A mock keeps no state of its own, so a restored value needs nothing here.
     */
    @Override
    public void accept(MotionSample data) {
    }
}
