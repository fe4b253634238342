/*
 * Estimates distance from step counts. For each motion sample, the rise in step count is turned
 * into metres by StrideMath using a stride derived from height and the sample's step frequency.
 * The result is added to a running total and dispatched. DistanceTracker can overwrite the total
 * through setTotalDistance and restart.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.MotionDataPoint;
import lib.common.base.util.log.Log2;
import session.DataListener;
import session.DataSource;
import lib.common.sport.core.support.StrideMath;
import lib.common.sport.core.support.debug.DebugFlags;

class StepDistanceSource extends DataSource<DistanceDataPoint>
    implements DataListener<MotionDataPoint> {

  private float height = 166.1f;
  private float stepFrequency = 0.0f;
  /**
   * -1 means no step count has been seen yet, so the first sample after creation or restart only
   * sets the baseline.
   */
  private int lastCount = -1;
  private double totalDistance;

  public void setTotalDistance(float distance) {
    totalDistance = distance;
  }

  public void restart(float distance) {
    this.totalDistance = distance;
    this.lastCount = -1;
    this.stepFrequency = 0.0f;
  }

  /**
   * Only height is kept; weight is just logged.
   */
  public void setUserProfile(float height, float weight) {
    Log2.w("fit.core.data.step_dis",
        "Set user profile with height %.0fcm, %.1fkg", height, weight);
    this.height = height;
  }

  public float getStrideLength() {
    return (float) StrideMath.strideLength(height, stepFrequency);
  }

  @Override
  public void onData(DataSource<MotionDataPoint> source, MotionDataPoint point) {
    int count = point.getSteps();
    // The frequency is stored before the stride is computed, so the stride uses this sample's
    // frequency.
    stepFrequency = point.getFrequency();
    double delta = 0.0d;
    // Example: last count 100 and new count 120 give StrideMath.distance for 20 steps. A paused
    // sample still updates lastCount, so steps taken while paused are never counted.
    if (lastCount != -1 && !point.paused) {
      float stride = getStrideLength();
      delta = StrideMath.distance(count - lastCount, stride);
      if (DebugFlags.isEnabled()) {
        Log2.d("fit.core.data.step_dis",
            "Estimate with stride freq %.2f, stride %.2f, count %d, distance %.1f",
            stepFrequency, stride, count, totalDistance + delta);
      }
    }
    totalDistance += delta;
    // Dispatched even when delta is 0, so every motion sample yields a distance point.
    dispatchData(new DistanceDataPoint(point.timestamp, point.paceZone, (float) totalDistance));
    lastCount = count;
  }

  @Override
  public void onError(DataSource<MotionDataPoint> source, Throwable e) {

  }
}
