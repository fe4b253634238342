/*
 * Running variant of the automatic-motion session: after the parent's sources it registers a
 * SpeedSource for pace data points, then the step providers from registerStepProviders.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import com.torsazo.fitness.metrics.SpeedSource;
import com.torsazo.fitness.sport.metrics.PaceDataPoint;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

import session.Session;

public class AutoRunningSession extends AutoMotionSession {
    AutoRunningSession(Context context) {
        super(context, SportType.AutoRunning);
    }

    @Override
    protected void onPrepare(Session<SportDataPoint>.SessionContext registrar) {
        super.onPrepare(registrar);
        registrar.register(PaceDataPoint.class, new SpeedSource());
        registerStepProviders(registrar);
    }
}
