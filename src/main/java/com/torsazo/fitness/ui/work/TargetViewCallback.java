package com.torsazo.fitness.ui.work;

import com.torsazo.fitness.ui.widget.TargetPanel;

class TargetViewCallback implements TargetPanel.SidePanelListener {
  final TargetView targetView;
  TargetViewCallback(TargetView targetView) {
    this.targetView = targetView;
  }
  @Override
  public void onValueChanged() {
    targetView.updateStartButtonAlpha();
  }
}
