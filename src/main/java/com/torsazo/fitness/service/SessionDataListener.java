package com.torsazo.fitness.service;

import session.DataListener;
import session.DataSource;

import com.torsazo.fitness.sport.metrics.LocationEvent;
import com.torsazo.fitness.sport.metrics.SportDataPoint;

/**
 * Acquires an extended wake lock for each location event. This happens only when
 * holdWakeLockWhileWorkout is off and isActiveStage accepts the current stage. Errors are ignored.
 */
class SessionDataListener implements DataListener<SportDataPoint> {
  final SessionService service;

  SessionDataListener(SessionService service) {
    this.service = service;
  }

  @Override
  public void onData(DataSource<SportDataPoint> source, SportDataPoint data) {
    if (!SessionService.holdWakeLockWhileWorkout
        && service.isActiveStage(service.sportSession.getState().stage)) {
      if (data instanceof LocationEvent) {
        WakelockAlarmReceiver.acquireExtendedWakeLock(service.context);
      }
    }
  }

  @Override
  public void onError(DataSource<SportDataPoint> source, Throwable e) {
  }
}
