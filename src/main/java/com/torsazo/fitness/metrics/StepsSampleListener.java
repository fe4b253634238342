/*
 * Forwards motion samples to StepsTracker as step-count items and passes errors on through
 * dispatchError.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.sport.metrics.MotionDataPoint;
import session.DataListener;
import session.DataSource;

class StepsSampleListener implements DataListener<MotionDataPoint> {

  final StepsTracker tracker;

  StepsSampleListener(StepsTracker stepsTracker) {
    tracker = stepsTracker;
  }

  @Override
  public void onData(DataSource<MotionDataPoint> source, MotionDataPoint point) {
    // Republishes each motion sample with its raw step count, without converting steps to
    // distance.
    tracker.dispatchData(new DistanceDataItem(point.timestamp, point.paceZone, point.getSteps()));
  }

  @Override
  public void onError(DataSource<MotionDataPoint> source, Throwable e) {
    // Errors reach StepsTracker's own listeners, whereas the other listeners here discard them.
    tracker.dispatchError(e);
  }
}
