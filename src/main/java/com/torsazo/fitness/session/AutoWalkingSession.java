package com.torsazo.fitness.session;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportRecord3;
import com.torsazo.fitness.sport.metrics.SportType;

import session.Session;

/**
 * Automatic walking session: the AutoMotion sources plus step providers, with no pace source.
 */
public class AutoWalkingSession extends AutoMotionSession {
    AutoWalkingSession(Context context) {
        super(context, SportType.AutoWalking);
    }

    @Override
    protected void onPrepare(Session<SportRecord3>.SessionContext subscription) {
        super.onPrepare(subscription);
        registerStepProviders(subscription);
    }
}
