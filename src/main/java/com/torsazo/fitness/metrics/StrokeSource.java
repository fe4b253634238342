/*
 * Turns each motion sample into an extra-data record. The record carries running totals of
 * distance and strokes, the sample's type and duration, and a rate of pool length over the
 * duration in seconds.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.ExtraData;
import com.torsazo.fitness.sport.metrics.MotionSample;

public class StrokeSource extends SampleSource<ExtraData> {

    private float totalDistance = 0.0f;
    private int totalStrokes = 0;

    private int poolLength;

    @Override
    void onSample(MotionSample sample) {
        totalDistance += sample.distance;
        totalStrokes  += sample.strokes;

        // Example rate: pool length 25 and duration 20000 ms give 25 / 20.0 = 1.25.
        ExtraData data = new ExtraData(
                sample.timestamp,
                totalDistance,
                totalStrokes,
                sample.type,
                sample.duration,
                poolLength / (sample.duration / 1000.0f));

        dispatchData(data);
    }

    public void setPoolLength(int poolLength) {
        this.poolLength = poolLength;
    }
}
