/*
 * Reacts to the power-save broadcast. Turning power save on pauses the service's current session.
 * Turning it off restarts only a free workout that is in the manual Pausing stage. With no
 * session, both branches do nothing.
 */
package com.torsazo.fitness.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.common.base.util.log.Log2;
import session.SessionStage;

import com.torsazo.fitness.sport.metrics.SportType;

class PowerSaveModeReceiver extends BroadcastReceiver {

  final SessionService service;

  PowerSaveModeReceiver(SessionService service) {
    this.service = service;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extra reads as false and is handled like power save being turned off.
    boolean enabled = intent.getBooleanExtra("enable", false);
    Log2.debug("fit.service.session", "PowerSaveMode Change, enabled? %s", enabled);
    if (enabled) {
      if (service.sportSession == null) {
        return;
      }
      service.sportSession.pause();
    } else {
      if (service.sportSession == null) {
        return;
      }
      // AutoPausing sessions and other sport types are left as they are.
      if (service.sportSession.getSportType() == SportType.FreeWorkout
          && service.sportSession.getState().stage == SessionStage.Pausing) {
        service.sportSession.start();
      }
    }
  }
}
