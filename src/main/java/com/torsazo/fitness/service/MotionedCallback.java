/*
 * Waits for the observed integer to become 2, then starts the service's sensor hub for this
 * session with the session tracker. It then unregisters itself, so later values, including further
 * 2s, have no effect.
 */
package com.torsazo.fitness.service;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.Observer;

import com.torsazo.fitness.session.SportSession;

class MotionedCallback implements Observer<Integer> {
  final SessionService service;
  final SportSession sportSession;

  MotionedCallback(SessionService service, SportSession sportSession) {
    this.service = service;
    this.sportSession = sportSession;
  }

  @Override
  public void onChanged(Observable<Integer> model, Integer value) {
    if (value == 2) {
      Log2.debug("fit.service.session", "In Motioned");
      service.sensorHub.start(sportSession, service.sessionTracker);
      model.removeObserver(this);
    }
  }
}
