/*
 * Base for sources that derive their own data from motion samples. On start it looks up the
 * registry's MotionSample source and attaches one shared listener that calls onSample; on stop it
 * detaches that same listener instance.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.MotionSample;
import session.DataListener;
import session.DataSource;
import session.RegistryAwareSource;
import session.SourceRegistry;

public abstract class SampleSource<T> extends RegistryAwareSource<T> {
    private DataListener<MotionSample> sampleListener = new SampleListener(this);

    abstract void onSample(MotionSample sample);

    @Override
    public void onStart(SourceRegistry registry) {
        DataSource<MotionSample> source = registry.get(MotionSample.class);
        // With no MotionSample source registered, nothing is attached and onSample is never
        // called.
        if (source != null) {
            source.addListener(sampleListener);
        }
    }

    @Override
    public void onStop(SourceRegistry registry) {
        DataSource<MotionSample> source = registry.get(MotionSample.class);
        if (source != null) {
            source.removeListener(sampleListener);
        }
    }
}
