/*
 * Outdoor running session. Preparation adds a pace SpeedSource and step providers to
 * OutdoorSession's sources. Restoring from a saved summary replays steps, distance and calories as
 * data points stamped with the summary time, so the totals continue from the saved values.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.metrics.SpeedSource;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.MotionDataPoint;
import com.torsazo.fitness.sport.metrics.PaceDataPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

import session.Session;

public class OutdoorRunningSession extends OutdoorSession {
    public OutdoorRunningSession(Context context) {
        super(context, SportType.OutdoorRunning);
    }

    @Override
    protected void onPrepare(Session<SportDataPoint>.SessionContext registrar) {
        super.onPrepare(registrar);
        registrar.register(PaceDataPoint.class, new SpeedSource());
        registerStepProviders(registrar);
    }

    @Override
    protected void restoreFromSummary(SportRecord summary) {
        // The parent restores first, then the three totals are replayed on top of it.
        super.restoreFromSummary(summary);
        long time = summary.time;
        int steps = summary.steps;
        int distance = summary.distance;
        float calorie = summary.calorie;
        // Steps are restored with 0.0f as the point's float value. All three points use
        // summary.time, so the restored totals share one timestamp.
        restore(new MotionDataPoint(time, 2, steps, 0.0f));
        restore(new DistanceDataPoint(time, 2, distance));
        restore(new CalorieRecord(time, calorie));
        Log2.info(Session.logTag(), "restore sport session with time %d, steps %d, distance %d, calorie %.2f", time, steps, distance, calorie);
    }
}
