/*
 * Outdoor cycling session that uses OutdoorSession's preparation unchanged. When restored from a
 * saved summary, it replays the summary's distance and calorie totals as data points stamped with
 * the summary time.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

import session.Session;

public class OutdoorBikeSession extends OutdoorSession {
    public OutdoorBikeSession(Context context) {
        super(context, SportType.OutdoorBike);
    }

    @Override
    protected void restoreFromSummary(SportRecord summary) {
        super.restoreFromSummary(summary);
        long time = summary.time;
        int distance = summary.distance;
        float calorie = summary.calorie;
        // Both restored points carry summary.time, so the two totals share one timestamp. Steps
        // are not restored for cycling.
        restore(new DistanceDataPoint(time, 2, distance));
        restore(new CalorieRecord(time, calorie));
        Log2.info(Session.logTag(), "restore sport session with time %d, distance %d, calorie %.2f", time, distance, calorie);
    }
}
