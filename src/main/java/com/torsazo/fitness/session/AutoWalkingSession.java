/*
 * Walking variant of the automatic-motion session: it adds the step providers from
 * registerStepProviders after every source AutoMotionSession registers.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

import session.Session;

public class AutoWalkingSession extends AutoMotionSession {
    AutoWalkingSession(Context context) {
        super(context, SportType.AutoWalking);
    }

    @Override
    protected void onPrepare(Session<SportDataPoint>.SessionContext registrar) {
        super.onPrepare(registrar);
        registerStepProviders(registrar);
    }
}
