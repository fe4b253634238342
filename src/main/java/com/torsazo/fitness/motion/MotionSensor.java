/*
 * Base for the motion sensors that fixes their sampling period and maximum batching latency.
 */
package com.torsazo.fitness.motion;

import android.content.Context;
import android.hardware.Sensor;

import lib.common.fitness.core.data.sensor.BaseSensor;

public class MotionSensor<Data> extends BaseSensor<Data> {

  MotionSensor(Context context, int sensorType, String name, boolean wakeUp) {
    super(context, sensorType, name, wakeUp);
  }

  @Override
  protected int getSamplingPeriod() {
    // Equal to the batching latency below.
    return 12000000;
  }

  @Override
  protected int getMaxLatency() {
    // 12,000,000 while batching and 3,000,000 otherwise.
    return (this.isBatching() ? 12 : 3) * 1000 * 1000;
  }

  MotionSensor(Context context, Sensor sensor, String name) {
    super(context, sensor, name);
  }

}
