package com.torsazo.fitness.ui.work;

import lib.common.fitness.core.data.DataListener;
import lib.common.fitness.core.data.DataSource;

import com.torsazo.fitness.sport.metrics.model.SportTarget;

class TargetDataListener implements DataListener<SportTarget> {
  final TargetView targetView;
  TargetDataListener(TargetView targetView) {
    this.targetView = targetView;
  }

  @Override
  public void onDataChanged(DataSource<SportTarget> source, SportTarget target) {
    targetView.selectTarget(target);
  }
}
