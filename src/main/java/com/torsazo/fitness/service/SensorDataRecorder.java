/*
 * Records raw motion sensor samples and, optionally, location fixes as DataPacket values, and
 * dispatches them through the PausableSink pipeline. Lifecycle hooks map session state to
 * hardware: start and resume register the listeners, pause and stop unregister them, and prepare,
 * auto-pause and accept do nothing. onSensorChanged keeps only events spaced more than
 * minEventIntervalNs apart per sensor type. Location fixes become type-100 packets of five values,
 * and the location backend is chosen once at construction from DeviceInfo.
 */
package com.torsazo.fitness.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.SparseLongArray;

import lib.common.base.util.log.Log2;
import c.c.b.a.support.SensorSupport;
import session.PausableSink;

import com.torsazo.fitness.core.sport.location.LocationSourceListener;
import com.torsazo.fitness.location2.GmsLocationClient;
import com.torsazo.fitness.location2.LocationRequestConfig;
import com.torsazo.fitness.location2.MmsLocationClient;
import com.torsazo.fitness.sport.metrics.DataPacket;
import com.torsazo.wear.info.DeviceInfo;

import java.util.ArrayList;

public class SensorDataRecorder extends PausableSink<DataPacket> implements SensorEventListener {
  /**
   * 500,000,000 ns is 0.5 s; a larger gap is only logged, and the event is still processed.
   */
  private final long maxTimestampDelta = 500000000;
  private final int minSampleInterval = 5000;
  /**
   * Sampling period in microseconds passed to registerListener: 40 ms, about 25 Hz.
   */
  private final int sensorDelay = 40000;
  private final SensorManager sensorManager;
  // 7/8 of the sampling period, in nanoseconds
  private long minEventIntervalNs = 35000000L;
  private LocationSourceListener locationTracker;
  private boolean locationEnabled;
  /**
   * Parallel to SENSOR_TYPES: the same index gives the name used in log messages.
   */
  private static String[] SENSOR_NAMES = new String[]{
      "Accelerometer",
      "Gyroscope",
      "Magnetic field",
      "Rotation vector"
  };
  private static int[] SENSOR_TYPES = new int[]{
      Sensor.TYPE_ACCELEROMETER,
      Sensor.TYPE_GYROSCOPE,
      Sensor.TYPE_MAGNETIC_FIELD,
      Sensor.TYPE_ROTATION_VECTOR
  };
  private ArrayList<Sensor> sensors;
  /**
   * Last accepted event timestamp per sensor type, in nanoseconds; 0 means none yet.
   */
  private SparseLongArray lastEventTimes;

  public SensorDataRecorder(Context context, boolean enableLocationListener) {
    this(context, SENSOR_TYPES, SENSOR_NAMES, enableLocationListener);
  }

  public SensorDataRecorder(Context context,
                            int[] sensorTypes,
                            String[] sensorNames,
                            boolean enableLocationListener) {
    locationEnabled = enableLocationListener;
    sensors = new ArrayList<>();
    lastEventTimes = new SparseLongArray();

    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // sensorNames is indexed with the same i as sensorTypes. Sensors that are missing are logged
    // and skipped, so sensors may hold fewer entries than sensorTypes.
    for (int i = 0; i < sensorTypes.length; ++i) {
      lastEventTimes.append(i, 0L);
      Sensor sensor = SensorSupport.getSensor(sensorManager, sensorTypes[i]);
      if (sensor == null) {
        Log2.warn("fit.core.rawdata", "Created with invalid sensor %s", sensorNames[i]);
        continue;
      }
      Log2.debug("fit.core.rawdata",
          "Created sensor: " + sensorNames[i] + ", isWakeUp? " + sensor.isWakeUpSensor());
      sensors.add(sensor);
    }

    if (enableLocationListener) {
      LocationRequestConfig.Builder builder = new LocationRequestConfig.Builder();
      // Location is requested once per second, with the same fastest interval.
      builder.withInterval(1000);
      builder.withFastestInterval(1000);
      LocationRequestConfig locationConfig = builder.build();
      int locationSource = DeviceInfo.getInstance(context).getLocationProvider();
      // Provider 1 selects the MmsLocationClient listener; any other value selects the
      // GmsLocationClient one.
      if (locationSource == 1) {
        locationTracker = new SystemLocationListener(context, locationConfig);
      } else {
        locationTracker = new ForwardingLocationListener(context, locationConfig);
      }
    }
  }

  private void startSensors() {
    if (sensors != null) {
      for (Sensor sensor : sensors) {
        // Zeroing the entry means the first event after a start or resume is accepted, and the
        // paused gap is not logged as a timestamp jump.
        lastEventTimes.put(sensor.getType(), 0L);
        sensorManager.registerListener(this, sensor, sensorDelay);
      }
    } else {
      Log2.error("fit.core.rawdata", "sensors list is null when start capture.");
    }
    // locationTracker is created only when locationEnabled is set, since both are set together in
    // the constructor.
    if (locationEnabled) {
      locationTracker.start();
    }
  }

  private void stopSensors() {
    if (sensors != null) {
      // Unregistering with only the listener removes every registered sensor at once.
      sensorManager.unregisterListener(this);
    }
    if (locationEnabled) {
      locationTracker.stop();
    }
  }

  @Override
  public void accept(DataPacket dataPacket) {
  }

  @Override
  protected void onPrepare() {

  }

  @Override
  protected void onPause() {
    stopSensors();
  }

  @Override
  protected void onAutoPause() {

  }

  @Override
  protected void onStart() {
    startSensors();
  }

  @Override
  protected void onResume() {
    startSensors();
  }

  @Override
  protected void onStop() {
    stopSensors();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    Log2.debug("fit.core.rawdata", "%s sensor %s accuracy %d", sensor.getName(), sensor, accuracy);
  }

  /**
   * Example: with lastTime 1,000,000,000 ns, an event at 1,040,000,000 (40 ms later) passes the 35
   * ms floor and is dispatched, but one at 1,020,000,000 is dropped. Values are copied out because
   * the framework may reuse the SensorEvent object.
   */
  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    final int valueCount = sensorEvent.values.length;
    final int type = sensorEvent.sensor.getType();
    final long lastTime = lastEventTimes.get(type);
    final long delta = sensorEvent.timestamp - lastTime;
    if (lastTime > 0 && delta >= maxTimestampDelta) {
      Log2.error("fit.core.rawdata",
          "Timestamp delta too large for type: " + type + " with " + delta + "ns");
    }
    if (delta > minEventIntervalNs) {
      lastEventTimes.put(type, sensorEvent.timestamp);
      DataPacket data = new DataPacket(valueCount);
      data.type = sensorEvent.sensor.getType();
      data.timestamp = sensorEvent.timestamp;
      for (int i = 0; i < valueCount; i++) {
        data.values[i] = sensorEvent.values[i];
      }
      dispatchData(data);
    }
  }

  private class ForwardingLocationListener extends GmsLocationClient {

    private ForwardingLocationListener(Context context,
                                       LocationRequestConfig config) {
      super(context, config);
    }

    @Override
    protected boolean handleLocation(Location location) {
      recordLocation(location);
      return true;
    }
  }

  private class SystemLocationListener extends MmsLocationClient {
    private SystemLocationListener(Context context, LocationRequestConfig config) {
      super(context, config);
    }

    @Override
    protected boolean handleLocation(Location location) {
      recordLocation(location);
      return true;
    }
  }

  private void recordLocation(Location location) {
    Log2.debug("fit.core.rawdata", "Location changed to: %s", location);
    // Five values in this order: longitude, latitude, bearing, speed and accuracy; the timestamp
    // is the fix's elapsed-realtime nanoseconds.
    DataPacket data = new DataPacket(5);
    data.type = 100;
    data.timestamp = location.getElapsedRealtimeNanos();
    data.values[0] = location.getLongitude();
    data.values[1] = location.getLatitude();
    data.values[2] = location.getBearing();
    data.values[3] = location.getSpeed();
    data.values[4] = location.getAccuracy();
    dispatchData(data);
  }
}
