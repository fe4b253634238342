/*
 * Callbacks that WorkingLayout sends about session state, mask visibility and auto-pause mode.
 */
package com.torsazo.fitness.ui.work;

import session.SessionState;

public interface WorkingEventListener {
  void onAutoPauseModeChanged(boolean autoPauseMode);

  void onStateChanged(SessionState state);

  void onMaskVisibilityChanged(boolean visible);
}
