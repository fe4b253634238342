/*
 * Feeds live sport data points into a SportSummary and then prompts the SpeechAnnouncer to check
 * for milestones after each one. onData applies a point only when an announcer is set and the
 * cached sport record is not an offline type. sessionModeListener copies the session mode into the
 * summary. record() and setSportType() write to the summary directly, without triggering the
 * announcer.
 */
package com.torsazo.fitness.service;

import lib.common.fit.core.data.ValueListener;
import lib.shared.fitness.engine.session.calc.SpeedSmoother;
import session.DataListener;
import session.DataSource;
import session.SessionState;

import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.core.sport.data.SportSummary;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.session.SessionMode;

/**
 * {@link SportDataUpdater} track the sport data update.
 */
public class SportDataUpdater implements DataListener<SportDataPoint> {

  /**
   * When null, onData returns at once, so no point reaches the summary or the announcer.
   */
  SpeechAnnouncer announcer;
  SportSummary summary = new SportSummary();
  SportRecord sportRecord;
  private SpeedSmoother speedSmoother = new SpeedSmoother(20.0);

  final ValueListener<SessionState> sessionStatusListener = new StateCallback(this);

  final ValueListener<SessionMode> sessionModeListener = (source, mode) -> setMode(mode);

  final ValueListener<SportRecord> sportRecordListener = new SummaryUpdater(this);

  SportDataUpdater(SpeechAnnouncer speechAnnouncer) {
    announcer = speechAnnouncer;
  }

  private void applyUpdate(SportDataPoint update) {
    if (update == null) {
      return;
    }
    // A zero timestamp leaves the duration unchanged; otherwise the point's timestamp is stored as
    // the elapsed durationMillis.
    if (update.timestamp != 0) {
      summary.durationMillis = update.timestamp;
    }
    // Each case casts to the subtype that matches update.type, so a point whose type and class
    // disagree throws ClassCastException.
    switch (update.type) {
      case Distance:
        summary.distance = Math.round(((DistanceDataPoint)update).getDistance());
        break;
      case Calorie:
        summary.calories = ((CalorieRecord)update).getCalorie();
        break;
      case HeartRate:
        summary.heartRate = ((HeartRateDataPoint)update).getHeartRate();
        break;
      case Steps:
        summary.steps = ((DistanceDataItem)update).getSteps();
        break;
      case Speed:
        // The smoother receives time in seconds (timestamp / 1000) together with the raw speed,
        // and the smoothed result is stored.
        summary.speed = (float)speedSmoother.smooth(update.timestamp / 1000.0, ((SpeedRecord)update).getSpeed());
        break;
      case Group:
        summary.group = GroupDataPoint.computeCount(((GroupDataPoint)update).timestamps) - 1;
        break;
      default:
        break;
    }
  }

  public void record(final SportDataPoint point) {
    summary.update(point);
  }

  public void setSportType(final SportType type) {
    summary.setSportType(type);
  }

  private void setMode(SessionMode sessionMode) {
    summary.setMode(sessionMode);
  }

  @Override
  public void onData(DataSource<SportDataPoint> source, SportDataPoint data) {
    if (announcer == null) {
      return;
    }
    // Offline sport types skip both the summary update and the announcer check.
    if (isOfflineRecord()) {
      return;
    }
    applyUpdate(data);
    announcer.onDataUpdated();
  }

  @Override
  public void onError(DataSource<SportDataPoint> source, Throwable throwable) { }

  /**
   * Stays false until a sport record has been set.
   */
  final boolean isOfflineRecord() {
    return sportRecord != null && sportRecord.sportType.isOffline();
  }
}
