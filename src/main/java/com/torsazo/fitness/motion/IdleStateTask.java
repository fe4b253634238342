/*
 * Scheduled by StepDetectorSensor to report idle: it stores and dispatches a motion state 0 point
 * with time 0 and accuracy 2, so the next step reports moving again.
 */
package com.torsazo.fitness.motion;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.sport.metrics.MotionStateDataPoint;

class IdleStateTask implements Runnable {
  final StepDetectorSensor owner;

  IdleStateTask(StepDetectorSensor owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    this.owner.lastMotion = new MotionStateDataPoint(0L, 2, 0);
    this.owner.dispatchData(this.owner.lastMotion);
    Log2.d("fit.core.data.state", "motion type changed to IDLE");
  }

}
