package com.torsazo.fitness.service;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.Observer;

import com.torsazo.fitness.session.SportSession;

class MotionedCallback implements Observer<Integer> {
  final SessionService service;
  final SportSession sportSession;

  MotionedCallback(SessionService s, SportSession ss) {
    service = s;
    sportSession = ss;
  }

  @Override
  public void onChanged(Observable<Integer> model, Integer newV) {
    // Launches the session once on value 2, then detaches this observer so later changes cannot
    // launch it again.
    if (newV == 2) {
      Log2.debug("fit.service.session", "In Motioned");
      service.sensorHub.start(sportSession, service.sessionTracker);
      model.removeObserver(this);
    }
  }
}
