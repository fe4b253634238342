/*
 * Automatic swimming session built directly on SportSession, so it has no location or heart-rate
 * sources. Preparation registers a calorie sampler, a SwimDetector built from the swimrbf raw
 * resource for motion samples, and a StrokeSource for extra data. startPreparing moves straight to
 * STARTED_STATE, and no pool length is set here.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import com.torsazo.fitness.res.RawResources;
import com.torsazo.fitness.metrics.StrokeSource;
import com.torsazo.fitness.metrics.SwimDetector;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.ExtraData;
import com.torsazo.fitness.sport.metrics.MotionSample;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.tracking.SportSampler;

import session.Session;

public class AutoSwimmingSession extends SportSession {
    AutoSwimmingSession(Context context) {
        super(context, SportType.AutoSwimming);
    }

    @Override
    protected void onPrepare(Session<SportDataPoint>.SessionContext registrar) {
        registrar.register(CalorieData.class, new SportSampler());
        registrar.register(MotionSample.class, new SwimDetector(context, RawResources.swimrbf));
        registrar.register(ExtraData.class, new StrokeSource());
    }

    @Override
    public void startPreparing() {
        transitTo(STARTED_STATE);
    }
}
