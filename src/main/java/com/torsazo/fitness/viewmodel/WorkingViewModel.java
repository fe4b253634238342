/*
 * Base for the workout screen. On each service connection it may start a session from its start
 * arguments, then binds session state, summary, path updates and a Ticker into live data for the
 * UI. The session-state binding starts the ticker only in the started state. Ticks and path
 * updates both write into a shared SportPoint that is republished on statisticsLive. The command
 * methods forward to the service only while it is connected.
 */
package com.torsazo.fitness.viewmodel;

import android.content.Context;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.Disposables;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import session.Session;
import session.SessionState;

import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.session.PathRecorder;
import com.torsazo.fitness.sport.metrics.LocationPoint;
import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportGroundTruth;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

abstract public class WorkingViewModel extends ServiceViewModel {

  // region Fields
  private final ObservableValue<SportRecord> recordLive = new ObservableValue<>();
  private final ObservableValue<SessionState> statusLive = new ObservableValue<>();
  private final ObservableValue<SportPoint> statisticsLive = new ObservableValue<>();
  private final ObservableValue<List<LocationPoint>> segmentsLive = new ObservableValue<>();
  /**
   * Package-private so that TargetListener can publish the target found on the first records
   * update.
   */
  final ObservableValue<SportDataPoint> targetLive = new ObservableValue<>();
  private final NotificationHelper.StartParam startArgs;
  private final boolean resume;

  /**
   * One instance is mutated and republished on each tick and path update, so observers always
   * receive the same object.
   */
  private SportPoint statistics = new SportPoint();
  private Ticker timer;
  /**
   * Package-private so that TargetListener can fill it in when the start arguments carried none.
   */
  SportType sportType;
  // endregion

  // region Constructions
  WorkingViewModel(Context context, NotificationHelper.StartParam startArgs,
    boolean resume) {
    super(context);
    sportType = startArgs.sportType;
    this.startArgs = startArgs;
    this.resume = resume;
  }

  // endregion

  // region Data
  @Override
  protected void subscribe(SubscriptionGroup group) {
    super.subscribe(group);

    Log2.info("fit.vm.working", "subscribeWithSessionConnected");
    // A new SportPoint and Ticker are made on each connection; the previous ticker is stopped by
    // the disposable added at the end.
    statistics = new SportPoint();
    timer = new Ticker(getIntervalMillis());

    // Only start sport if no session is active.
    if (!getService().isActive()) {
      // With no active session, a session is started only when resume is set and a sport type is
      // given. Otherwise a null status is posted and none of the bindings below are added.
      if (!resume || startArgs.sportType == null) {
        Log2.error("fit.vm.working", "Start sport without exist current session, end the sport");
        statusLive.setValue(null);
        return;
      }
      Log2.debug("fit.vm.working", "Start sport with %s", startArgs);
      getService().startSession(startArgs.sportType);
      // Without a source the feedback mode falls back to ScreenMode.Default; the target is set
      // only if a target type was passed.
      getService().setFeedbackMode(startArgs.sportSource != null ? startArgs.sportSource : ScreenMode.Default);
      if (startArgs.targetType != null) {
        getService().setTarget(MetricConverter.createPoint(startArgs.targetType, startArgs.targetValue));
      }
    }

    // Update previous setting.
    group.add(ObservableBinder.bind(RecordStore.getInstance().getRecordsLive(), new TargetListener(this)));

    // Status
    group.add(ObservableBinder.bind(getService().getSessionStateData(), state -> {
      statusLive.setValue(state);
      if (state == Session.STARTED_STATE) {
        // Any state other than STARTED stops the ticker, so paused time is not counted.
        timer.start();
      } else {
        timer.stop();
      }
    }));

    // Summary
    group.add(ObservableBinder.bind(getService().getSummaryData(), recordLive::setValue));

    // Update
    group.add(ObservableBinder.bind(getService().getPathData(), state -> applyUpdate(state)));

    // Timer
    group.add(ObservableBinder.bind(timer.getElapsedLiveData(), elapsed -> {
      // Each tick overwrites only the sequence field with the elapsed time, keeping the other
      // merged metrics.
      statistics.sequence = elapsed;
      statisticsLive.setValue(statistics);
    }));

    // Stop the timer when unsubscribed.
    group.add(Disposables.fromRunnable(timer::stop));
  }
  // endregion

  public void endGroup() {
    if (getService().isConnected()) {
      getService().endGroup();
    }
  }

  /**
   * Leaves the target page: the countdown runs, then the session starts.
   */
  public void startCounting() {
    if (getService().isConnected()) {
      getService().startCounting();
    }
  }

  public void disableAutoPause() {
    if (getService().isConnected()) {
      getService().disableAutoPause();
    }
  }

  public void stop() {
    if (getService().isConnected()) {
      getService().stopSession();
    }
  }

  /**
   * @return Statistic record with increase timer correction
   */
  public Observable<SportPoint> getStatisticsLive() {
    return statisticsLive;
  }

  /**
   * @return Summary record.
   */
  public Observable<SportRecord> getRecordLive() {
    return recordLive;
  }

  /**
   * @return Sporting target.
   */
  public Observable<SportDataPoint> getTargetLive() {
    return targetLive;
  }

  /**
   * @return Segments path.
   */
  public Observable<List<LocationPoint>> getSegmentsLive() {
    return segmentsLive;
  }

  /**
   * Tick period for the ticker created on each connection.
   */
  abstract long getIntervalMillis();

  public void setTarget(SportDataPoint target) {
    if (getService().isConnected()) {
      getService().setTarget(target);
    }
  }

  public void setPoolLength(int length) {
    if (getService().isConnected()) {
      getService().setPoolLength(length);
    }
  }

  public void setGroundTruth(SportGroundTruth groundTruth) {
    if (getService().isConnected()) {
      getService().setGroundTruth(groundTruth);
    }
  }

  /**
   * Set the tick interval of the elapsed time.
   *
   * @param intervalMillis The time between two ticks.
   */
  public void setIntervalMillis(long intervalMillis) {
    // A call made before the first connection is ignored, and the next reconnection replaces the
    // ticker with one using getIntervalMillis.
    if (timer != null) {
      timer.setInterval(intervalMillis);
    }
  }

  public Observable<SessionState> getStatusLive() {
    return statusLive;
  }

  public void pause() {
    if (getService().isConnected()) {
      getService().pauseSession();
    }
  }

  /**
   * Starts the next group of a free workout.
   */
  public void startNextGroup() {
    if (getService().isConnected()) {
      getService().startGroup();
    }
  }

  public void unpause() {
    if (getService().isConnected()) {
      getService().resumeSession();
    }
  }

  public void deleteRecord(String id) {
    RecordStore.getInstance().deleteRecord(id);
  }

  private void applyUpdate(PathRecorder.PathState records) {
    SportPoint statistics = records.track;
    // A negative sequence marks an update with no usable track, so neither statistics nor segments
    // change.
    if (statistics.sequence < 0) {
      return;
    }

    this.statistics.merge(statistics);
    // The elapsed time from the path re-bases the ticker, and whatever setElapsed returns becomes
    // the published sequence, keeping ticks and path updates consistent.
    this.statistics.sequence = this.timer.setElapsed(statistics.sequence);
    statisticsLive.setValue(this.statistics);

    List<LocationPoint> points = new ArrayList<>(records.thinnedPoints.size());
    for (LocationRecord loc : records.thinnedPoints) {
      // Each thinned location is wrapped together with its resumed flag.
      points.add(new LocationPoint(loc, loc.resumed));
    }
    segmentsLive.setValue(points);
  }

  final SportDataPoint findTarget(Collection<SportRecord> records, SportType sportType) {
    // Use the first sorted record of the same type.
    List<SportRecord> sorted = new ArrayList<>(records);
    Collections.sort(sorted, SportRecord.BY_START_TIME);
    for (SportRecord item : sorted) {
      SportDataType dataType = item.target;
      // Returns the first record of the matching type in BY_START_TIME order, and returns null
      // when no record has that type.
      if (item.sportType == sportType) {
        return MetricConverter.createPoint(dataType, item.targetValue);
      }
    }
    return null;
  }
}
