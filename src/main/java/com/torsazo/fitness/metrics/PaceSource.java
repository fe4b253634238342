/*
 * Turns motion samples into cumulative distance points. Each sample's distance is added to a
 * running sum, and that sum, scaled by the pool length, is dispatched at the sample's timestamp.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.MotionSample;

public class PaceSource extends SampleSource<DistanceDataPoint> {

    private float accumulatedDistance = 0.0f;
    /**
     * Starts at 0, so every dispatched distance is 0 until setPoolLength is called.
     */
    private int poolLength = 0;

    @Override
    void onSample(MotionSample sample) {
        // The sum is kept unscaled, so after setPoolLength the next dispatched value uses the new
        // length on the whole total; e.g. three samples of 1.0 with length 25 give 75.
        accumulatedDistance += sample.distance;
        DistanceDataPoint data = new DistanceDataPoint(
                sample.timestamp,
                2,
                accumulatedDistance*poolLength);

        dispatchData(data);
    }

    public void setPoolLength(int poolLength){
        this.poolLength = poolLength;
    }
}
