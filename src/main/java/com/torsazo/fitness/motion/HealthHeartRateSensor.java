/*
 * Turns HeartRate readings from a HealthDataSource into HeartRateDataPoint values, sampled once
 * per minute.
 */
package com.torsazo.fitness.motion;

import android.content.Context;
import android.os.SystemClock;

import app.data.model.DataPoint;
import com.common.health.core.data.type.DataType;

import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.health.common.hds.HealthDataSource;

import java.util.concurrent.TimeUnit;

public class HealthHeartRateSensor extends HealthDataSource<HeartRateDataPoint> {
  public HealthHeartRateSensor(Context context) {
    super(context, DataType.HeartRate);
  }


  @Override
  protected int getSampling() {
    // One minute, which is 60000 milliseconds.
    return (int) TimeUnit.MINUTES.toMillis(1);
  }

  @Override
  protected HeartRateDataPoint toData(DataPoint p) {
    // Timestamped at conversion from elapsedRealtime rather than from the point, with accuracy 2
    // and the value truncated to int.
    return new HeartRateDataPoint(
        getTime(SystemClock.elapsedRealtime())
        , 2
        , (int) DataPoint.getValue(p));
  }

}
