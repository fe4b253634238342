package com.torsazo.fitness.ui.work;

import com.torsazo.fitness.ui.target.TargetView2;

class TargetViewCallback implements TargetView2.SidePanelListener {
  final TargetView targetView;
  TargetViewCallback(TargetView targetView) {
    this.targetView = targetView;
  }
  @Override
  public void onValueChanged() {
    targetView.updateStartButtonAlpha();
  }
}
