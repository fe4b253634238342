package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import lib.common.base.util.log.Log2;
import session.DataListener;
import session.DataSource;
import lib.common.sport.core.support.debug.DebugFlags;

class CalorieDataListener implements DataListener<CalorieData> {

  final CalorieTracker tracker;

  CalorieDataListener(CalorieTracker calorieTracker) {
    tracker = calorieTracker;
  }

  @Override
  public void onData(DataSource<CalorieData> source, CalorieData calorieData) {
    if (DebugFlags.isEnabled()) {
      Log2.d("fit.data.calorie", "sportTime:%d", calorieData.timestamp);
    }
    // Each calorie tick uses the latest distance sample. If a sample with distance arrived, its
    // speed is taken against the previous one, and a zero-distance placeholder then replaces it.
    // The next tick takes the time-only branch unless new distance arrives.
    // accumulateCalorie charges minutes from the old sportTime, so sportTime must be updated after
    // the call: to the sample's time, or to the tick's time when it charged up to the tick.
    if (tracker.currentDistance.getDistance() > 0) {
      tracker.accumulateCalorie(tracker.currentDistance);
      tracker.previousDistance = tracker.currentDistance;
      tracker.sportTime = Math.max(tracker.sportTime, tracker.previousDistance.timestamp);
      tracker.currentDistance = new DistanceDataPoint(calorieData.timestamp, 0f);
    } else {
      tracker.accumulateCalorie(new DistanceDataPoint(calorieData.timestamp, 0f));
      tracker.sportTime = calorieData.timestamp;
    }
  }

  @Override
  public void onError(DataSource<CalorieData> source, Throwable e) {

  }
}
