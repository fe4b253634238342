package com.torsazo.fitness.ui.work;

import session.DataListener;
import session.DataSource;

import com.torsazo.fitness.sport.metrics.SportRecord3;

class TargetDataListener implements DataListener<SportRecord3> {
  final TargetView targetView;
  TargetDataListener(TargetView targetView) {
    this.targetView = targetView;
  }

  @Override
  public void onData(DataSource<SportRecord3> source, SportRecord3 target) {
    targetView.selectTarget(target);
  }

  @Override
  public void onError(DataSource<SportRecord3> source, Throwable e) {
  }
}
