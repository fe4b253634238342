/*
 * Bridges a motion-sample source to a SampleSource: each incoming sample goes to that source's
 * onSample, and errors from the sample source are dropped.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.MotionSample;
import session.DataListener;
import session.DataSource;

class SampleListener implements DataListener<MotionSample> {
    final SampleSource source;

    SampleListener(SampleSource<?> source) {
        this.source = source;
    }

    @Override
    public void onData(DataSource<MotionSample> ds, MotionSample sample) {
        source.onSample(sample);
    }

    @Override
    public void onError(DataSource<MotionSample> ds, Throwable e) {
    }
}
