/*
 * Turns WorkingLayout events into WorkingFragment actions: session state changes go to the view
 * model or the stop path, and mask and auto-pause changes pick the fragment's action state.
 */
package com.torsazo.fitness.ui.work;

import android.view.View;

import session.Session;
import session.SessionStage;
import session.SessionState;

class WorkingEventHandler implements WorkingEventListener {
  final WorkingFragment fragment;

  WorkingEventHandler(WorkingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStateChanged(SessionState state) {
    // Events that arrive before the view model exists are dropped, including the applyActionState
    // call below.
    if (fragment.viewModel == null) {
      return;
    }
    if (state == Session.PAUSING_STATE) {
      fragment.viewModel.pause();
    } else if (state == Session.STARTED_STATE) {
      fragment.viewModel.unpause();
    } else if (state == Session.STOPPED_STATE) {
      // A stop while still preparing finishes the session at once; later stages go through
      // onStopRequested.
      if (fragment.workingState.stage == SessionStage.Preparing) {
        fragment.finishSession();
      } else {
        fragment.onStopRequested();
      }
    }
    fragment.applyActionState(1);
  }

  @Override
  public void onMaskVisibilityChanged(boolean visible) {
    fragment.applyActionState(visible ? 0 : 1);
  }

  @Override
  public void onAutoPauseModeChanged(boolean autoPause) {
    fragment.updateGpsStatus(fragment.gpsStatus);
    fragment.applyActionState(autoPause ? 2 : 1);
    // In auto-pause mode the text takes no taps; otherwise the fragment's auto-pause listener is
    // put back.
    View.OnClickListener listener = autoPause ? null : fragment.autoPauseClickListener;
    fragment.autoPauseText.setOnClickListener(listener);
  }
}
