/*
 * Turns motion-state samples into pause events. StepsSyncListener passes each state to
 * publishSteps, which dispatches PauseEvent(true) for state 0 and PauseEvent(false) for any other
 * state.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.MotionStateDataPoint;
import com.torsazo.fitness.sport.metrics.PauseEvent;
import session.DataListener;
import session.RegistryAwareSource;
import session.SourceRegistry;

public class StepsSync extends RegistryAwareSource<PauseEvent> {

  /**
   * A single instance, so onStop removes exactly what onStart added.
   */
  private DataListener<MotionStateDataPoint> listener = new StepsSyncListener(this);

  @Override
  public void onStop(SourceRegistry registry) {
    if (listener != null) {
      registry.get(MotionStateDataPoint.class).removeListener(listener);
    }
  }

  @Override
  public void onStart(SourceRegistry registry) {
    registry.get(MotionStateDataPoint.class).addListener(listener);
  }

  void publishSteps(int motionState) {
    if (motionState == 0) {
      dispatchData(new PauseEvent(true));
    } else {
      dispatchData(new PauseEvent(false));
    }
  }
}
