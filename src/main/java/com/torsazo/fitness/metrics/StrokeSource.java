package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.ExtraData;
import com.torsazo.fitness.sport.metrics.MotionSample;

public class StrokeSource extends SampleSource<ExtraData> {

    private float totalDistance = 0.0f;
    /**
     * Sums sample.strokes across all samples.
     */
    private int totalElapsed = 0;

    private int strokeCount;

    @Override
    void onSample(MotionSample sample) {
        totalDistance += sample.distance;
        totalElapsed  += sample.strokes;

        ExtraData data = new ExtraData(
                sample.timestamp,
                totalDistance,
                totalElapsed,
                sample.type,
                sample.duration,
                strokeCount / (sample.duration / 1000.0f));

        dispatchData(data);
    }

    public void setStrokeCount(int c) {
        strokeCount = c;
    }
}
