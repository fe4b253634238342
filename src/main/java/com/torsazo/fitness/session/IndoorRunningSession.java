/*
 * Runs an indoor run built from several sources: calorie sampling, step-based distance, speed,
 * pace, and a calorie tracker that uses the user profile. Heart-rate and step providers are added
 * when the device and settings allow. On restore, the base class first sets the elapsed duration,
 * and then saved steps, distance and calorie are fed back in as data points.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.metrics.SpeedCalculator;
import com.torsazo.fitness.metrics.SpeedSource;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.MotionDataPoint;
import com.torsazo.fitness.sport.metrics.PaceDataPoint;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.tracking.SportSampler;

public class IndoorRunningSession extends SportSession {

  public IndoorRunningSession(Context context) {
    super(context, SportType.IndoorRunning);
  }

  @Override
  protected void onPrepare(SessionContext registrar) {
    registrar.register(CalorieData.class, new SportSampler());
    // The distance tracker gets the profile's height and weight, or zeros when there is no
    // profile.
    registrar.register(DistanceDataPoint.class, createDistanceTracker());
    registrar.register(SpeedRecord.class, new SpeedCalculator());
    registrar.register(PaceDataPoint.class, new SpeedSource());
    registrar.register(CalorieRecord.class, createCalorieTracker());

    // Both helpers return without registering anything when the session has no Context.
    registerHeartRate(registrar);
    registerStepProviders(registrar);
  }

  @Override
  protected void restoreFromSummary(SportRecord summary) {
    // The base restore sets the elapsed time from the saved duration before the metrics are
    // replayed.
    super.restoreFromSummary(summary);
    long beginTime = summary.startTime;
    int steps = summary.steps;
    int distance = summary.distance;
    float calorie = summary.calorie;
    // Saved steps, distance and calorie are replayed so totals continue after a restart. Steps
    // and distance are stamped with the record's start time, calorie with its sport time, from
    // which calorie minutes are charged again.
    restore(new MotionDataPoint(beginTime, 2, steps, 0.0f));
    restore(new DistanceDataPoint(beginTime, 2, distance));
    restore(new CalorieRecord(summary.time, calorie));
    Log2.debug(logTag(),
        "restore sport session with time %d, steps %d, distance %d, calorie %.2f",
        beginTime, steps, distance, calorie);
  }
}
