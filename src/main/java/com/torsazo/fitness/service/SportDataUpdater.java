package com.torsazo.fitness.service;

import lib.shared.fitness.engine.observe.ValueListener;
import lib.shared.fitness.engine.session.calc.SpeedSmoother;
import lib.shared.fitness.engine.session.state.DataObserver;
import session.DataSource;
import lib.shared.fitness.engine.session.state.SessionStatus;

import com.torsazo.fitness.core.sport.data.CalorieUpdate;
import com.torsazo.fitness.core.sport.data.DataUpdate;
import com.torsazo.fitness.core.sport.data.DistanceUpdate;
import com.torsazo.fitness.core.sport.data.GroupUpdate;
import com.torsazo.fitness.core.sport.data.HeartRateUpdate;
import com.torsazo.fitness.core.sport.data.SpeedUpdate;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.core.sport.data.SportSummary;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.core.sport.data.StepUpdate;
import com.torsazo.fitness.session.SessionMode;

/**
 * {@link SportDataUpdater} track the sport data update.
 */
public class SportDataUpdater implements DataObserver<DataUpdate> {

  SpeechAnnouncer announcer;
  SportSummary summary = new SportSummary();
  SportRecord sportRecord;
  private SpeedSmoother speedSmoother = new SpeedSmoother(20.0);

  final ValueListener<SessionStatus> sessionStatusListener = new SportSessionStatusListener(this);

  final ValueListener<SessionMode> sessionModeListener = (source, mode) -> setMode(mode);

  final ValueListener<SportRecord> sportRecordListener = new SportRecordUpdateListener(this);

  SportDataUpdater(SpeechAnnouncer speechAnnouncer) {
    announcer = speechAnnouncer;
  }

  /**
   * Applies one update to the running summary; null is ignored. A zero elapsedMillis keeps the
   * last duration rather than resetting it to 0.
   */
  private void applyUpdate(DataUpdate update) {
    if (update == null) {
      return;
    }
    if (update.elapsedMillis != 0) {
      summary.durationMillis = update.elapsedMillis;
    }
    switch (update.type) {
      case Distance:
        // Distance is stored rounded to a whole number.
        summary.distance = Math.round(((DistanceUpdate)update).getDistance());
        break;
      case Calorie:
        summary.calories = ((CalorieUpdate)update).getCalories();
        break;
      case HeartRate:
        summary.heartRate = ((HeartRateUpdate)update).getHeartRate();
        break;
      case Steps:
        summary.steps = ((StepUpdate)update).getSteps();
        break;
      case Speed:
        // The smoother takes elapsed time in seconds, so 90000 ms is passed as 90.0.
        summary.speed = (float)speedSmoother.smooth(update.elapsedMillis / 1000.0, ((SpeedUpdate)update).getSpeed());
        break;
      case Group:
        // The summary keeps the group 0-based: group 1 from the update is stored as 0.
        summary.group = ((GroupUpdate)update).getGroup() - 1;
        break;
      default:
        break;
    }
  }

  public void record(final DataUpdate n) {
    summary.update(n);
  }

  public void setSportType(final SportType type) {
    summary.setSportType(type);
  }

  private void setMode(SessionMode sessionMode) {
    summary.setMode(sessionMode);
  }

  @Override
  public void onData(DataSource<DataUpdate> source, DataUpdate data) {
    if (announcer == null) {
      return;
    }
    if (isOfflineRecord()) {
      return;
    }
    applyUpdate(data);
    announcer.onDataUpdated();
  }

  @Override
  public void onError(DataSource<DataUpdate> source, Throwable throwable) { }

  /**
   * False while no record has been set.
   */
  final boolean isOfflineRecord() {
    return sportRecord != null && sportRecord.sportType.isOffline();
  }
}
