/*
 * Helpers shared by the UI tests. track builds a finished SportRecord by feeding a
 * SportSessionTracker the same calls the session service makes, saving it through FitnessStorage.
 * bindSessionService creates a real SessionService and registers its binder, so screens that bind
 * to the service are connected to this instance. Call it before building an activity that binds.
 */
package com.torsazo.fitness.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.torsazo.fitness.data.storage.FitnessStorage;
import com.torsazo.fitness.service.SessionService;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.session.SportSessionTracker;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Workouts made as the session service makes them, and the service the screens bind to. */
public final class Workouts {
    /**
     * Holds static helpers only.
     */
    private Workouts() {
    }

    /**
     * Runs a workout through the session tracker: the target (or none), a tick, then distance
     * and heart rate at the given minute, and its end. The record starts at startTime.
     */
    public static SportRecord track(SportType type, long startTime, int minutes, float meters,
            SportDataType target, float targetValue) {
        SportSessionTracker tracker = new SportSessionTracker(FitnessStorage.getInstance());
        tracker.startRecord(type, SessionMode.UserAction, null, null);
        // The start time is overwritten after startRecord, so the record lands at a chosen moment,
        // such as a day or week boundary, rather than now.
        tracker.getSummary().startTime = startTime;
        if (target != null) {
            tracker.setTarget(MetricConverter.createPoint(target, targetValue));
        }
        // Data timestamps are millisecond offsets from zero: 30 minutes gives 1,800,000.
        long end = minutes * 60_000L;
        // A calorie point at 0 and another at the end bracket the workout, with distance and heart
        // rate both stamped at the end.
        tracker.onData(null, new CalorieData(0));
        tracker.onData(null, new DistanceDataPoint(end, meters));
        tracker.onData(null, new HeartRateDataPoint(end, 2, 130));
        tracker.onData(null, new CalorieData(end));
        return tracker.finishRecord().getRecord();
    }

    /** Android creates a bound service itself; under Robolectric the bind is handed this one. */
    public static SessionService bindSessionService(Application app) {
        // Building through Robolectric runs onCreate. The binder from onBind is then registered
        // for the SessionService component, so any bindService to it reaches this service. The
        // returned instance lets tests drive it directly, for example with onStartCommand.
        SessionService service = Robolectric.buildService(SessionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionService.class),
                service.onBind(new Intent(app, SessionService.class)));
        return service;
    }
}
