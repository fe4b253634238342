/*
 * Pool swimming session whose pace, swim-detection and stroke sources share one pool length. The
 * three recorders are created in the constructor. onPrepare registers them along with a calorie
 * sampler and tracker, using a mock SWIM_TRIP provider in place of the detector when a mock
 * session is running. initTransitions places poolLengthState between PREPARING_STATE and
 * targetState, with STOPPED_STATE as the other exit. setPoolLength passes the length to each
 * recorder before moving to targetState.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import app.sensor.mock.MockCommandHandler;

import com.torsazo.fitness.metrics.PaceSource;
import com.torsazo.fitness.metrics.StrokeSource;
import com.torsazo.fitness.metrics.SwimDetector;
import com.torsazo.fitness.res.RawResources;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.ExtraData;
import com.torsazo.fitness.sport.metrics.MotionSample;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.tracking.SportSampler;

import session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool swimming session. After preparing it waits in poolLengthState until setPoolLength
 * supplies the pool length.
 */
public class SwimmingSession extends SportSession {
    public final List<Long> recordedTimestamps = new ArrayList<>();

    private PaceSource distanceRecorder;
    private SwimDetector swimmingRecorder;
    private StrokeSource swimPointsRecorder;

    public SwimmingSession(Context context) {
        super(context, SportType.Swimming);
        // Created in the constructor so that setPoolLength always has recorders to configure,
        // whatever the registration order.
        this.distanceRecorder = new PaceSource();
        this.swimmingRecorder = new SwimDetector(context, RawResources.swimrbf);
        this.swimPointsRecorder = new StrokeSource();
    }

    @Override
    protected void onPrepare(Session<SportDataPoint>.SessionContext registrar) {
        // The calorie sampler and tracker are registered before the swim sources, the same order
        // the other sessions use.
        registrar.register(CalorieData.class, new SportSampler());
        registrar.register(CalorieRecord.class, createCalorieTracker());
        // Under a mock session the mock provider replaces swim detection. swimmingRecorder is
        // still configured by setPoolLength.
        if (MockCommandHandler.isSessionStarted()) {
            registerMockProvider(registrar, "SWIM_TRIP");
        } else {
            registrar.register(MotionSample.class, this.swimmingRecorder, false);
        }
        registrar.register(ExtraData.class, this.swimPointsRecorder);
        registrar.register(DistanceDataPoint.class, this.distanceRecorder);
    }

    public void setPoolLength(int poolLength) {
        if (this.distanceRecorder != null) {
            this.distanceRecorder.setPoolLength(poolLength);
        }
        if (this.swimmingRecorder != null) {
            this.swimmingRecorder.setPoolLength(poolLength);
        }
        if (this.swimPointsRecorder != null) {
            this.swimPointsRecorder.setPoolLength(poolLength);
        }
        // The recorders receive the length before the transition, so they are configured by the
        // time the session moves on.
        transitTo(targetState);
    }

    @Override
    protected void initTransitions() {
        super.initTransitions();
        // From poolLengthState only targetState and STOPPED_STATE are added here, so leaving it
        // goes through setPoolLength or a stop.
        PREPARING_STATE.addTransition(poolLengthState);
        poolLengthState.addTransition(targetState);
        poolLengthState.addTransition(STOPPED_STATE);
    }

    @Override
    public void startPreparing() {
        // Unlike the automatic sessions, preparation enters poolLengthState instead of starting
        // directly.
        transitTo(poolLengthState);
    }
}
