/*
 * Relays the motion state of each MotionStateDataPoint to StepsSync.publishSteps, which turns it
 * into a pause event; errors are ignored.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.MotionStateDataPoint;
import session.DataListener;
import session.DataSource;

class StepsSyncListener implements DataListener<MotionStateDataPoint> {

  final StepsSync owner;

  StepsSyncListener(StepsSync sync) {
    owner = sync;
  }

  @Override
  public void onData(DataSource<MotionStateDataPoint> source, MotionStateDataPoint point) {
    owner.publishSteps(point.getMotionState());
  }

  @Override
  public void onError(DataSource<MotionStateDataPoint> source, Throwable e) {

  }
}
