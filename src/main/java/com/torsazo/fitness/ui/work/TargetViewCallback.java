/*
 * Refreshes the TargetView start button's alpha whenever the target page's side panel reports a
 * value change.
 */
package com.torsazo.fitness.ui.work;

import com.torsazo.fitness.ui.target.TargetPage;

class TargetViewCallback implements TargetPage.SidePanelListener {
  final TargetView targetView;
  TargetViewCallback(TargetView targetView) {
    this.targetView = targetView;
  }
  @Override
  public void onValueChanged() {
    targetView.updateStartButtonAlpha();
  }
}
