package com.torsazo.fitness.service;

import common.lib.base.app.log.Log2;
import common.lib.fit.core.observable.ObservableValue;
import common.lib.fit.core.observable.ValueObserver;

import com.torsazo.fitness.session.SportSession;

class MotionedCallback implements ValueObserver<Integer> {
  final SessionService service;
  final SportSession sportSession;

  MotionedCallback(SessionService s, SportSession ss) {
    service = s;
    sportSession = ss;
  }

  @Override
  public void onValueChanged(ObservableValue<Integer> model, Integer newV) {
    // Launches the session once on value 2, then detaches this observer so later changes cannot
    // launch it again.
    if (newV == 2) {
      Log2.debug("fit.service.session", "In Motioned");
      service.sessionLauncher.launch(sportSession, service.launchOptions);
      model.removeObserver(this);
    }
  }
}
