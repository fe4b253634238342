/*
 * Turns session events into user-facing feedback for SessionService, and decides when that service
 * runs in the foreground with a sport notification. Each of the four listener fields caches one
 * input: the latest phase code, session state, sport record or mode. Mode and session-state
 * changes re-evaluate foreground mode, while phase changes and interruptions wake the screen and
 * vibrate. Foreground work happens only in UserAction mode, and a notification is built only if a
 * sport record is already cached, because a record change alone never redraws it.
 */
package com.torsazo.fitness.service;

import android.app.Notification;
import android.content.Intent;

import lib.common.base.util.log.Log2;
import lib.common.fit.core.data.ValueListener;
import session.SessionState;
import session.Session;
import session.SessionStage;

import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.core.sport.session.FitnessSessionStatus;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.notification.NotificationHelper;

class ForegroundController {

  private final SessionService service;
  private int phaseCode;
  private SportRecord sportRecord;
  private SessionMode mode;
  private SessionState sessionStatus;
  final ValueListener<GpsStatusDataPoint> phaseListener = (source, phase) -> onPhaseChanged(phase.statusCode);
  final ValueListener<SessionState> sessionStatusListener = (source, status) -> onSessionStatusChanged(status);
  final ValueListener<SportRecord> sportRecordListener = (source, record) -> onSportRecordChanged(record);
  final ValueListener<SessionMode> sessionModeListener = (source, sessionMode) -> onModeChanged(sessionMode);

  ForegroundController(final SessionService service) {
    // Starting from Session.INIT_STATE rather than null lets onPhaseChanged read
    // sessionStatus.stage before any status has arrived.
    this.sessionStatus = Session.INIT_STATE;
    this.service = service;
  }

  private void onPhaseChanged(final int type) {
    // Repeated phase codes are ignored, so the wake-and-vibrate below fires once per transition
    // into code 3 rather than on every report.
    if (this.phaseCode == type) {
      return;
    }
    if (type == 3 && this.sessionStatus.stage == SessionStage.Preparing) {
      NotificationHelper.wakeScreen(this.service);
      this.service.startService(new Intent(this.service, VibrateService.class));
    }
    this.phaseCode = type;
  }

  private void onSessionStatusChanged(final SessionState status) {
    if (status == FitnessSessionStatus.INTERRUPTED) {
      NotificationHelper.wakeScreen(this.service);
      NotificationHelper.vibrateDefault(this.service);
    }
    this.sessionStatus = status;
    this.updateForeground();
  }

  private void onSportRecordChanged(final SportRecord record) {
    this.sportRecord = record;
  }

  private void onModeChanged(final SessionMode mode) {
    if (this.mode == mode) {
      return;
    }
    this.mode = mode;
    this.updateForeground();
  }

  private void updateForeground() {
    // Mode starts as null, so nothing is started or stopped here until a UserAction mode has been
    // received.
    if (this.mode != SessionMode.UserAction) {
      return;
    }
    final SessionStage state = this.sessionStatus.stage;
    // Any of these four stages keeps the notification up and rebuilds it with the new stage; every
    // other stage drops foreground mode.
    if (state == SessionStage.Preparing || state == SessionStage.Running || state == SessionStage.Pausing || state == SessionStage.AutoPausing) {
      if (this.sportRecord == null) {
        return;
      }
      final Notification notification = NotificationHelper.buildSportNotification(this.service, this.sportRecord.sessionId, this.sportRecord.sportType, state);
      this.service.startForegroundWith(notification);
      Log2.debug("fit.service.visual", "Start foreground for sport %s (%s) in %s mode with %s state", new Object[] { this.sportRecord.sportType, this.sportRecord.sessionId, this.mode, state });
    }
    else {
      this.service.stopForegroundMode();
    }
  }

  void onStatusReported(final FitnessSessionStatus status) {
    if (this.mode == SessionMode.UserAction) {
      NotificationHelper.vibrateOneShot(this.service);
    }
  }
}
