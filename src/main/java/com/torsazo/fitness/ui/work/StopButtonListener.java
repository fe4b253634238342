package com.torsazo.fitness.ui.work;

import android.view.View;

import session.Session;

import ticwear.design.widget.FloatingActionButton;

/**
 * Handed to the stop button on press-down. Method a reports STOPPED and hides the mask at once,
 * without animation; b does nothing.
 */
class StopButtonListener implements FloatingActionButton.a_2 {
  final WorkingLayout workingLayout;

  StopButtonListener(WorkingLayout workingLayout) {
    this.workingLayout = workingLayout;
  }

  @Override
  public void a(FloatingActionButton fab) {
    workingLayout.workingListener.onStateChanged(Session.STOPPED_STATE);
    workingLayout.maskView.setVisibility(View.GONE);
    workingLayout.maskVisible = false;
  }

  @Override
  public void b(FloatingActionButton fab) {
  }
}
