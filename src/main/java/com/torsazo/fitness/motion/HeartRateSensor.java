/*
 * Reads the hardware heart-rate sensor and emits one point per batch. Readings collected by
 * onSample are averaged, then smoothed against the previous output with a low-pass filter. After
 * each dispatch the samples are cleared, and reset() also clears the previous output.
 */
package com.torsazo.fitness.motion;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.os.Build;

import signal.filter.LowPassFilter;
import lib.common.fitness.core.data.sensor.BaseSensor;
import c.c.b.a.support.SampleStats;

import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class HeartRateSensor extends MotionSensor<HeartRateDataPoint> {
    /**
     * Static, so every instance shares one filter.
     */
    private static final LowPassFilter smoothingFilter = new LowPassFilter(0.2d);
    private final List<Integer> samples = new ArrayList();
    /**
     * Zero means there is no previous output, so the first value is not smoothed.
     */
    private int lastHeartRate;


    public HeartRateSensor(Context context) {
        super(context, Sensor.TYPE_HEART_RATE, "HEART_RATE", !BaseSensor.legacyPlatform);
        setAutoStart(true);
    }

    @Override
    protected void onBatch(long time, long lastTime, int flags, float[] values) {
        // Batches with flags below 1 are ignored and leave the collected samples in place.
        if (flags >= 1) {
            int heartRate;
            if (this.samples.isEmpty()) {
                heartRate = (int) values[0];
            } else {
                // Rounded mean of the samples, so 70, 72 and 75 give 72.33, which becomes 72.
                heartRate = (int) Math.round(new SampleStats(this.samples).mean());
            }

            if (this.lastHeartRate != 0) {
                // Blends the previous value with the new one, using the time gap divided by 1000
                // as the step.
                heartRate = (int) smoothingFilter.filter((double) this.lastHeartRate, (double) heartRate, ((double) (time - lastTime)) / 1000.0d);
            }

            dispatchData(new HeartRateDataPoint(time, flags, heartRate));
            this.lastHeartRate = heartRate;
            this.samples.clear();
        }
    }

    @Override
    protected void reset() {
        this.lastHeartRate = 0;
        this.samples.clear();
        super.reset();
    }

    @Override
    protected void onSample(long time, int flags, float[] values) {
        // Only readings with flags of 1 or more are collected for the next batch's mean.
        if (flags >= 1) {
            this.samples.add((int) values[0]);
        }
    }
}
