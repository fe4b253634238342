/*
 * Forwards each SportDataPoint from a data source to TargetView.selectTarget, so the view follows
 * the latest target; errors from the source are dropped without any action.
 */
package com.torsazo.fitness.ui.work;

import session.DataListener;
import session.DataSource;

import com.torsazo.fitness.sport.metrics.SportDataPoint;

class TargetDataListener implements DataListener<SportDataPoint> {
  final TargetView targetView;
  TargetDataListener(TargetView targetView) {
    this.targetView = targetView;
  }

  @Override
  public void onData(DataSource<SportDataPoint> source, SportDataPoint target) {
    targetView.selectTarget(target);
  }

  @Override
  public void onError(DataSource<SportDataPoint> source, Throwable e) {
  }
}
