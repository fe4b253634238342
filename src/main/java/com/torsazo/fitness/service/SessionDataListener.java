package com.torsazo.fitness.service;

import session.DataListener;
import session.DataSource;

import com.torsazo.fitness.sport.metrics.LocationEvent;
import com.torsazo.fitness.sport.metrics.SportRecord3;

/**
 * Acquires an extended wake lock for each location event. This happens only when
 * holdWakeLockWhileWorkout is off and access$3400 accepts the current stage. Errors are ignored.
 */
class SessionDataListener implements DataListener<SportRecord3> {
  final SessionService service;

  SessionDataListener(SessionService s) {
    service = s;
  }

  @Override
  public void onData(DataSource<SportRecord3> source, SportRecord3 data) {
    if (!SessionService.holdWakeLockWhileWorkout
        && service.isActiveStage(service.sportSession.getState().stage)) {
      if (data instanceof LocationEvent) {
        WakelockAlarmReceiver.acquireExtendedWakeLock(service.context);
      }
    }
  }

  @Override
  public void onError(DataSource<SportRecord3> source, Throwable e) {
  }
}
