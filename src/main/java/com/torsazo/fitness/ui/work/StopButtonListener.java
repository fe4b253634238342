package com.torsazo.fitness.ui.work;

import android.view.View;

import session.Session;

import ticwear.design.widget.FloatingActionButton;

/**
 * Handed to the stop button on press-down. onTimerFinished reports STOPPED and hides the mask at
 * once, without animation; onButtonClicked does nothing.
 */
class StopButtonListener implements FloatingActionButton.DelayedConfirmationListener {
  final WorkingLayout workingLayout;

  StopButtonListener(WorkingLayout workingLayout) {
    this.workingLayout = workingLayout;
  }

  @Override
  public void onTimerFinished(FloatingActionButton fab) {
    workingLayout.workingListener.onStateChanged(Session.STOPPED_STATE);
    workingLayout.maskView.setVisibility(View.GONE);
    workingLayout.maskVisible = false;
  }

  @Override
  public void onButtonClicked(FloatingActionButton fab) {
  }
}
