/*
 * Turns the cumulative hardware step counter into a session step count and a step frequency. The
 * count is the raw counter minus stepOffset. While there is no baseline, each batch moves the
 * offset so the reported count stays the same. onDataPoint restores the offset from a stored
 * point, and onStart flags the next dispatched point as motionChanged.
 */
package com.torsazo.fitness.motion;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import lib.common.base.util.log.Log2;
import lib.common.fitness.core.util.Diagnostics;
import c.c.b.a.support.SensorSupport;

import com.torsazo.fitness.sport.metrics.MotionDataPoint;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class StepCounterSensor extends MotionSensor<MotionDataPoint> {
  private int stepOffset;
  private int lastSteps;
  private int lastStepCount;
  private float lastFrequency;
  private boolean resetPending;

  public StepCounterSensor(Context context) {
    this(context, findSensor(context));
  }

  @Override
  protected void onStart() {
    // Makes the first point after a start carry motionChanged.
    this.resetPending = true;
    super.onStart();
  }

  @Override
  public void reset() {
    this.stepOffset = 0;
    this.lastSteps = 0;
    this.lastStepCount = 0;
    this.lastFrequency = 0.0F;
    super.reset();
  }

  private StepCounterSensor(Context context, androidx.core.util.Pair<Sensor, String> pair) {
    super(context, pair.first, pair.second);
    this.stepOffset = 0;
    this.lastSteps = 0;
    this.lastStepCount = 0;
    this.lastFrequency = 0.0F;
    this.resetPending = false;
  }

  private static androidx.core.util.Pair<Sensor, String> findSensor(Context context) {
    SensorManager sensorManager =
        (SensorManager) context.getSystemService("sensor");
    // Legacy platforms look the counter up through getSensorOrDefault with false.
    return !legacyPlatform
        ? androidx.core.util.Pair.create(
        SensorSupport.getSensor(sensorManager, Sensor.TYPE_STEP_COUNTER),
        "STEP_COUNTER")
        : androidx.core.util.Pair.create(SensorSupport
            .getSensorOrDefault(sensorManager, Sensor.TYPE_STEP_COUNTER, false),
            "STEP_COUNTER");
  }

  @Override
  public void onDataPoint(MotionDataPoint point) {
    if (!this.hasBaseline()) {
      this.lastSteps = point.getSteps();
    }

    // Makes a raw 5000 report as the stored 1200 by setting the offset to 3800; without a baseline
    // lastSteps is set to the point's steps first, so the offset becomes 0.
    this.stepOffset = this.lastSteps - point.getSteps();
  }

  @Override
  protected void onBatch(long time, long lastTime, int accuracy, float[] values) {
    int steps = (int) values[0];
    int oldSteps;
    int currSteps;
    if (!this.hasBaseline()) {
      // Keep the reported count and move the offset to the new raw counter value.
      oldSteps = this.lastSteps - this.stepOffset;
      this.lastSteps = steps;
      this.stepOffset = this.lastSteps - oldSteps;
      // With lastSteps 5000 and offset 3800 the count is 1200; a new raw 5100 moves the offset to
      // 3900 and still reports 1200.
      currSteps = oldSteps;
    } else {
      this.lastSteps = steps;
      // With offset 3800, a raw 5100 reports 1300.
      currSteps = this.lastSteps - this.stepOffset;
    }

    oldSteps = this.lastStepCount;
    float frequency;
    long diff;
    if (this.hasBaseline() && (diff = time - lastTime) > 0L) {
      // Steps per elapsed time divided by 1000, so going from 1200 to 1300 with a gap of 60000
      // gives about 1.67.
      frequency = (float) (currSteps - oldSteps) / ((float) diff / 1000.0F);
    } else {
      // Without a baseline, or with a gap of zero or less, the previous frequency is reused.
      frequency = this.lastFrequency;
    }

    this.lastStepCount = currSteps;
    this.lastFrequency = frequency;
    if (Diagnostics.DebugFlags.isEnabled()) {
      Log2.d("fit.core.data.motion", "Got new step %d with freq %.2f", new Object[]{
          currSteps, frequency
      });
    }

    MotionDataPoint point = new MotionDataPoint(time, accuracy, currSteps, frequency);
    point.motionChanged = this.resetPending;
    this.dispatchData(point);
    // Cleared after dispatch, so only one point per start is flagged.
    this.resetPending = false;
  }
}
