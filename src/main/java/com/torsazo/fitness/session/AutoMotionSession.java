/*
 * An outdoor session that starts in automatic mode and can later switch once to user-action mode.
 * onPrepare registers the calorie, distance, speed, heart-rate and location sources and keeps the
 * registrar. createRecorder keeps the location recorder with its hooks off. resetSessionMode
 * switches the mode to UserAction: it restarts the recorder with hooks on, replays the session's
 * current state into it, and swaps in a HeartRateSensor whose clock is aligned to the calorie
 * source. startPreparing skips straight to STARTED_STATE. scheduleStateTimers suppresses pause
 * timers while the mode is AutoMotion.
 */
package com.torsazo.fitness.session;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import lib.common.base.util.log.Log2;

import app.sensor.mock.MockCommandHandler;

import c.c.b.a.support.SensorSupport;

import c.c.b.a.support.PermissionChecker;
import com.torsazo.fitness.location.SensorDataRecorder;
import com.torsazo.fitness.metrics.SpeedCalculator;
import com.torsazo.fitness.motion.HealthHeartRateSensor;
import com.torsazo.fitness.motion.HeartRateSensor;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import com.torsazo.fitness.sport.tracking.SportSampler;

import session.PausableSource;
import session.Session;
import session.SessionState;

import java.util.Objects;

public class AutoMotionSession extends OutdoorSession {
    /**
     * Set only when registerHeartRate takes the real-sensor path. It stays null without permission
     * or under a mock session, which is why resetSessionMode checks it before stopping it.
     */
    private HealthHeartRateSensor heartRateCollector;
    private Session<SportDataPoint>.SessionContext registrar;
    private SensorDataRecorder locationRecorder;

    AutoMotionSession(Context context, SportType sportType) {
        super(context, sportType);
    }

    /**
     * All three conditions must hold: a heart-rate sensor is present, wearInfo reports "data_hrm"
     * enabled, and BODY_SENSORS is granted. The checks short-circuit in that order.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private boolean hasHeartRatePermission() {
        return SensorSupport.hasHeartRateSensor(this.context)
                && wearInfo.isEnabled("data_hrm")
                && PermissionChecker.hasPermission(context, "android.permission.BODY_SENSORS");
    }

    @Override
    protected void onPrepare(Session<SportDataPoint>.SessionContext registrar) {
        // Kept so that resetSessionMode can register a replacement heart-rate source after
        // preparation has finished.
        this.registrar = registrar;
        registrar.register(CalorieData.class, new SportSampler());
        registrar.register(DistanceDataPoint.class, createDistanceTracker());
        registrar.register(SpeedRecord.class, new SpeedCalculator());
        registrar.register(CalorieRecord.class, createCalorieTracker());
        this.registerHeartRate(registrar);
        // registerSources calls createRecorder, which sets locationRecorder; resetSessionMode uses
        // that field.
        this.registerSources(registrar);
    }

    @Override
    protected void registerHeartRate(Session<SportDataPoint>.SessionContext registrar) {
        // Without permission no heart-rate source is registered at all, so later
        // HeartRateDataPoint consumers get nothing.
        if (hasHeartRatePermission()) {
            // A running mock session gets the mock provider under the "HEART_RATE" tag instead of
            // the real collector.
            if (MockCommandHandler.isSessionStarted()) {
                registerMockProvider(registrar, "HEART_RATE");
            } else {
                this.heartRateCollector = new HealthHeartRateSensor(this.context);
                registrar.register(HeartRateDataPoint.class, heartRateCollector);
            }
        }
    }

    @Override
    protected void scheduleStateTimers(SessionState state) {
        // Timers are skipped only for a pause or auto-pause state while the mode is AutoMotion.
        // Every other state, and any state in another mode, goes to the parent.
        if ((state != PAUSING_STATE && state != Session.AUTO_PAUSING_STATE)
                || this.getSessionMode() != SessionMode.AutoMotion) {
            super.scheduleStateTimers(state);
        }
    }

    @Override
    public void startPreparing() {
        // There is no waiting phase: the session moves directly to STARTED_STATE.
        transitTo(STARTED_STATE);
    }

    @Override
    public void resetSessionMode() {
        Log2.info("fit.session.motion", "switchToUserAction: %s", this.getSessionMode());
        // An early return when already in UserAction means repeated calls do nothing. Both
        // locationRecorder and registrar come from onPrepare, so the switch needs preparation to
        // have run first.
        if (getSessionMode() == SessionMode.UserAction) {
            return;
        }
        setSessionMode(SessionMode.UserAction);
        // The recorder is stopped, prepared again and given its hooks back, then driven into the
        // session's current state. Started means resume; pausing means resume then pause;
        // auto-pausing means resume then autoPause; stopped means stop again.
        locationRecorder.stop();
        locationRecorder.prepare();
        locationRecorder.setHooksDisabled(false);
        if (getState() == Session.STARTED_STATE) {
            locationRecorder.resume();
        } else if (getState() == Session.PAUSING_STATE) {
            locationRecorder.resume();
            locationRecorder.pause();
        } else if (getState() == Session.AUTO_PAUSING_STATE) {
            locationRecorder.resume();
            locationRecorder.autoPause();
        } else if (getState() == Session.STOPPED_STATE) {
            locationRecorder.stop();
        }
        // The heart-rate source is replaced only with permission and outside a mock session.
        // Otherwise the existing source, real or mock, stays registered.
        if (hasHeartRatePermission() && !MockCommandHandler.isSessionStarted()) {
            // The new sensor is brought to the session's current state with the same sequence used
            // for the recorder above.
            PausableSource sensor = new HeartRateSensor(context);
            sensor.prepare();
            if (getState() == Session.STARTED_STATE) {
                sensor.resume();
            } else if (getState() == Session.PAUSING_STATE) {
                sensor.resume();
                sensor.pause();
            } else if (getState() == Session.AUTO_PAUSING_STATE) {
                sensor.resume();
                sensor.autoPause();
            } else if (getState() == Session.STOPPED_STATE) {
                sensor.stop();
            }
            // The calorie source converts the current elapsed realtime into session time, and both
            // the recorder and the new sensor receive that pair so their clocks match the running
            // session. requireNonNull throws if no CalorieData source is registered.
            long time = SystemClock.elapsedRealtime();
            long timestamp = ((PausableSource) Objects.requireNonNull(this.getSource(CalorieData.class)))
                    .getTime(time);
            locationRecorder.setTime(SystemClock.elapsedRealtime(), timestamp);
            sensor.setTime(SystemClock.elapsedRealtime(), timestamp);
            // The old collector is stopped before the replacement is registered, so two heart-rate
            // sensors do not run at once.
            if (heartRateCollector != null) {
                heartRateCollector.stop();
            }
            registrar.register(HeartRateDataPoint.class, sensor);
        }
    }

    @Override
    protected SensorDataRecorder createRecorder() {
        // The returned recorder is kept here because registerSources registers it without keeping
        // a reference that this class can reach.
        locationRecorder = super.createRecorder();
        // Hooks stay off in automatic mode; resetSessionMode turns them back on.
        locationRecorder.setHooksDisabled(true);
        return locationRecorder;
    }
}
