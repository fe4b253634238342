/*
 * Collects a workout's sport type, session stage, GPS status and sensor samples into one
 * FitnessMcuData record and pushes it to a bound MCU service over a binder interface. Each entry
 * point updates the record and then calls reportStateToMcu, except setSportStatus when the stage
 * code is unchanged. reportStateToMcu keeps sends at least 6000 ms apart by posting one delayed
 * task on the main looper. Stage changes and a service state of 3 reset lastReportTime to 0, so
 * the next report goes out without waiting. Elapsed time is kept as durationMillis plus
 * lastTickTime: accumulateTime advances it while running, and updateSensorData resyncs it to
 * sensor sequence values.
 */
package com.torsazo.fitness.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;

import lib.common.android.base.service.ServiceStateListener;
import com.common.base.core.service.ServiceClient;
import lib.common.base.util.log.Log2;
import common.core.util.units.UnitConverter;
import session.SessionStage;

import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.mcu.FitnessMcuData;
import com.torsazo.wear.mcu.IMcuService;

class McuStateReporter implements ServiceStateListener {

  /**
   * Binds through a fixed action intent and wraps the returned binder as IMcuService.
   * ServiceClient supplies getState, which is compared to 3 below, and getService.
   */
  private static class McuServiceConnector extends ServiceClient<IMcuService> {

    McuServiceConnector(Context context) {
      super(context, "McuService");
    }

    @Override
    protected Intent createIntent() {
      return new Intent("com.torsazo.wear.action.BIND_MCU");
    }

    @Override
    protected IMcuService toService(IBinder service) {
      return IMcuService.Stub.asInterface(service);
    }
  }

  private static final String TAG = "fit.vm.mcu";
  private final McuServiceConnector mcuConnector;
  /**
   * One shared instance, so removeCallbacks in reportStateToMcu can cancel the delayed report that
   * was posted earlier.
   */
  private final Runnable reportTask = () -> reportStateToMcu();
  private final Handler handler;
  private final PowerManager powerManager;
  private final FitnessMcuData mcuData = new FitnessMcuData();
  private long lastReportTime = 0;
  private boolean timeAccumulating = false;
  /**
   * Read once in the constructor, so a unit setting changed later is not picked up.
   */
  private boolean useMetric;

  McuStateReporter(Context context) {
    mcuConnector = new McuServiceConnector(context);
    handler = new Handler(Looper.getMainLooper());
    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    resetData();
    useMetric = UnitConverter.isMetric(context);
  }

  /**
   * A heartRate of -1 marks that there is no reading yet. imperialUnit stays true until the first
   * sensor sample sets it. Clearing lastReportTime lets the next report go out at once.
   */
  private void resetData() {
    mcuData.sportType = 0;
    mcuData.sportStatus = 0;
    mcuData.heartRate = -1;
    mcuData.durationSeconds = 0;
    mcuData.durationMillis = 0;
    mcuData.lastTickTime = 0;
    mcuData.calorie = 0;
    mcuData.distance = 0;
    mcuData.speed = 0;
    mcuData.pace = 0;
    mcuData.chargeState = 0;
    mcuData.imperialUnit = true;
    lastReportTime = 0;
    timeAccumulating = false;
  }

  /**
   * Any queued report is dropped first, so at most one is pending. Once 6000 ms have passed,
   * it sends now; otherwise it waits out the rest: last 10,000, now 12,500, delay 3,500.
   * lastReportTime advances even when state 3 or the service is missing, so that report is
   * skipped, not retried.
   */
  @SuppressLint("WakelockTimeout")
  private void reportStateToMcu() {
    handler.removeCallbacks(reportTask);
    long thisTime = SystemClock.elapsedRealtime();
    if (thisTime - lastReportTime >= 6_000) {
      if (mcuConnector.getState() == 3
          && mcuConnector.getService() != null) {
        PowerManager.WakeLock wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "fit:mcu_sending");
        // The wake lock has no timeout; it covers only the binder call, and the finally block
        // releases it even after a RemoteException.
        wakeLock.acquire();
        try {
          accumulateTime(thisTime);
          // accumulateTime runs first, so the time since the last tick is included; the division
          // truncates, e.g. 61,900 ms is sent as 61 s.
          mcuData.durationSeconds = (int) (mcuData.durationMillis / 1_000);
          mcuConnector.getService().updateFitnessState(mcuData);
          Log2.debug(TAG, "Update fitness state to McuService success, %s.", mcuData);
        } catch (RemoteException e) {
          Log2.error(TAG, "Update fitness state to McuService failed.", e);
        } finally {
          wakeLock.release();
        }
      }
      lastReportTime = thisTime;
    } else {
      handler.postDelayed(reportTask, 6_000 - (thisTime - lastReportTime));
    }
  }

  void setSportType(SportType type) {
    Log2.debug(TAG, "Set sport type to %s", type);
    mcuData.sportType = sportTypeToMcuCode(type);
    reportStateToMcu();
  }

  /**
   * The report here happens before binding, so nothing is sent. onServiceStateChanged later resets
   * lastReportTime so that the first report after connecting is not throttled.
   */
  void connect() {
    resetData();
    reportStateToMcu();
    mcuConnector.connect();
    mcuConnector.start(this);
  }

  void disconnect() {
    resetData();
    mcuConnector.stop(this);
    mcuConnector.disconnect();
  }

  /**
   * The GPS status is stored in chargeState: 1 becomes 2, 3 becomes 1, and any other value becomes
   * 0.
   */
  void setGpsStatus(int status) {
    switch (status) {
      case 1: {
        mcuData.chargeState = 2;
        break;
      }
      case 3: {
        mcuData.chargeState = 1;
        break;
      }
      default: {
        mcuData.chargeState = 0;
      }
    }

    reportStateToMcu();
  }

  @Override
  public void onServiceStateChanged(int connectState) {
    Log2.debug(TAG, "McuService connect state changed to %d", connectState);
    // State 3 is the one that reportStateToMcu requires before it sends. Zeroing lastReportTime
    // delivers the current record to the new connection at once.
    if (connectState == 3) {
      lastReportTime = 0;
      reportStateToMcu();
    }
  }

  /**
   * The sensor sequence is taken as elapsed milliseconds and adopted only when it runs ahead of
   * the local estimate. Example: durationMillis 10,000, lastTickTime 50,000, now 52,000 gives an
   * estimate of 12,000. A sequence of 12,500 replaces it and moves lastTickTime to 52,000; a
   * sequence of 11,000 is ignored.
   */
  private void updateSensorData(SportPoint point) {
    long thisTime = SystemClock.elapsedRealtime();
    if (mcuData.lastTickTime == 0
        || point.sequence > mcuData.durationMillis + (thisTime - mcuData.lastTickTime)) {
      mcuData.durationMillis = point.sequence;
      mcuData.lastTickTime = thisTime;
      Log2.debug(TAG, "Update fitness time to sensor time %.3f.", mcuData.durationMillis / 1000.0f);
    }

    // Code 6 is what sportTypeToMcuCode returns for swimming; its distance is passed without unit
    // conversion and flagged as not imperial.
    if (mcuData.sportType == 6) {
      // swimming
      mcuData.imperialUnit = false;
      // Negative values in the point mean no reading, so each field keeps its previous value.
      if (point.distance >= 0) {
        mcuData.distance = point.distance;
      }
    } else {
      mcuData.imperialUnit = !this.useMetric;
      if (point.distance >= 0) {
        mcuData.distance = useMetric
            ? UnitConverter.Distance.toMetric(point.distance)
            : UnitConverter.Distance.toImperial(point.distance);
      }
    }
    if (point.calorie >= 0) {
      mcuData.calorie = (int) point.calorie;
    }
    if (point.heartRate >= 0) {
      mcuData.heartRate = point.heartRate;
    }
    if (point.speed >= 0) {
      mcuData.speed = useMetric
          ? UnitConverter.Speed.toMetric(point.speed)
          : UnitConverter.Speed.toImperial(point.speed);
      // Pace is the reciprocal of speed before unit conversion, e.g. speed 2.0 gives 0.5. Any
      // speed below 0.42 gives pace 0, which avoids huge paces while nearly still.
      float pace = point.speed == 0 ? 0 : 1.0f / point.speed;
      if (point.speed < 0.42f) {
        pace = 0;
      }
      mcuData.pace = (int) (useMetric
          ? UnitConverter.Pace.toMetric(pace)
          : UnitConverter.Pace.toImperial(pace));
    }
  }

  void onFitnessData(SportPoint data) {
    updateSensorData(data);
    reportStateToMcu();
  }

  void setSportStatus(SessionStage status) {
    int mcuStatus = statusToMcuCode(status);
    // The reset value is 0, so a stage that maps to 0 right after a reset returns here without a
    // report.
    if (mcuData.sportStatus == mcuStatus) {
      return;
    }
    Log2.debug(TAG, "Set sport status to %s", status);
    mcuData.sportStatus = mcuStatus;
    long thisTime = SystemClock.elapsedRealtime();
    switch (mcuStatus) {
      // Clearing lastTickTime lets the next sensor sample set the duration straight from its
      // sequence.
      case 1:
        mcuData.durationMillis = 0;
        mcuData.lastTickTime = 0;
        timeAccumulating = false;
        break;
      case 2:
        // durationMillis is kept, so resuming after a pause continues from the total so far.
        mcuData.lastTickTime = thisTime;
        timeAccumulating = true;
        break;
      case 3:
        // Folds in the time since the last tick before accumulation stops, so paused time is not
        // counted.
        accumulateTime(thisTime);
        timeAccumulating = false;
        break;
      default:
        timeAccumulating = false;
    }
    lastReportTime = 0;
    reportStateToMcu();
  }

  /**
   * Example: lastTickTime 100,000 and thisTime 103,200 add 3,200 ms. A lastTickTime of 0 means the
   * clock has not started, so nothing is added.
   */
  private void accumulateTime(long thisTime) {
    if (timeAccumulating && mcuData.lastTickTime > 0) {
      mcuData.durationMillis += thisTime - mcuData.lastTickTime;
      mcuData.lastTickTime = thisTime;
    }
  }

  /**
   * Auto variants share codes with their manual counterparts; null and unlisted types give 0.
   */
  private int sportTypeToMcuCode(SportType type) {
    if (type == null) {
      return 0;
    }
    switch (type) {
      case Unknown:
        return 0;
      case IndoorRunning:
        return 1;
      case OutdoorRunning:
      case AutoRunning:
        return 3;
      case OutdoorWalk:
      case AutoWalking:
        return 2;
      case OutdoorBike:
      case AutoCycling:
        return 4;
      case Swimming:
      case AutoSwimming:
        return 6;
      case FreeWorkout:
        return 5;
      default:
        return 0;
    }
  }

  /**
   * Pausing and AutoPausing both become 3; null and unlisted stages give 0.
   */
  private int statusToMcuCode(SessionStage status) {
    if (status == null) {
      return 0;
    }
    switch (status) {
      case Preparing:
        return 1;
      case Running:
        return 2;
      case Pausing:
      case AutoPausing:
        return 3;
      case Stopped:
        return 4;
      default:
        return 0;
    }
  }
}
