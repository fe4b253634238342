/*
 * Reports moving or idle motion state from step-detector events. Each step dispatches a moving
 * state (1) only when the last state differs, and re-arms an IdleStateTask on the shared session
 * scheduler. If no step follows, that task dispatches idle, and removing the sensor cancels it.
 */
package com.torsazo.fitness.motion;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.os.Build;

import lib.common.base.util.log.Log2;
import lib.common.base.android.task.Scheduler;

import com.torsazo.fitness.sport.metrics.MotionStateDataPoint;
import com.torsazo.fitness.session.SessionTaskHolder;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class StepDetectorSensor extends MotionSensor<MotionStateDataPoint> {
  /**
   * Package-private because IdleStateTask replaces it with the idle point.
   */
  MotionStateDataPoint lastMotion = null;
  private final Runnable stopRunnable = new IdleStateTask(this);
  private Scheduler scheduler = SessionTaskHolder.getInstance();

  public StepDetectorSensor(Context context) {
    super(context, Sensor.TYPE_STEP_DETECTOR, "STEP_DETECTOR", true);
  }

  // Switches to idle when no step is detected within 12 seconds.
  private void rescheduleIdle() {
    this.scheduler.remove(this.stopRunnable);
    this.scheduler.postDelayed(this.stopRunnable, 12000L);
  }

  @Override
  protected void onSensorRemoved(Sensor sensor) {
    this.scheduler.remove(this.stopRunnable);
  }

  @Override
  protected void onEvent(long time, int valueSize, float[] values) {
    // The value count is passed on as the accuracy of the step.
    this.onStepDetected(time, valueSize);
  }

  @Override
  protected void onSensorAdded(Sensor sensor) {
    // Arms the timer at once, so the state turns idle if no step ever arrives.
    this.rescheduleIdle();
  }

  @Override
  protected void onRelease() {
  }

  private void onStepDetected(long time, int accuracy) {
    this.rescheduleIdle();
    // Repeated steps while already moving only push the idle timer back and dispatch nothing.
    if (this.lastMotion == null
        || this.lastMotion.getMotionState() != 1) {
      this.lastMotion =
          new MotionStateDataPoint(time, accuracy, 1);
      this.dispatchData(this.lastMotion);
      Log2.d("fit.core.data.state", "motion type changed to MOVING");
    }

  }



}
