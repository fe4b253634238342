/*
 * Stores each incoming distance sample in the tracker's currentDistance, overwriting any sample no
 * tick has used yet, so the next calorie tick sees only the latest one.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import lib.common.base.util.log.Log2;
import session.DataListener;
import session.DataSource;
import lib.common.sport.core.support.debug.DebugFlags;

class DistanceListener implements DataListener<DistanceDataPoint> {

  final CalorieTracker tracker;

  DistanceListener(CalorieTracker calorieTracker) {
    tracker = calorieTracker;
  }

  @Override
  public void onData(DataSource<DistanceDataPoint> source, DistanceDataPoint distanceDataPoint) {
    if (DebugFlags.isEnabled()) {
      Log2.d("fit.data.calorie", "distance:%d, %f",
          distanceDataPoint.timestamp, distanceDataPoint.getDistance());
    }
    // A sample with distance 0 leaves the next tick on the time-only branch, the same as the
    // placeholder CalorieDataListener writes back.
    tracker.currentDistance = distanceDataPoint;
  }

  @Override
  public void onError(DataSource<DistanceDataPoint> source, Throwable e) {

  }
}
