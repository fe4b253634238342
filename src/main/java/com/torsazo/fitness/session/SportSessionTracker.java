/*
 * Listens to session data and keeps the current SportRecord together with its point buffer, path
 * and running summary. Every change is written through the SessionRecordStore, and the record,
 * path state and GPS status are published through subjects. startRecord or restoreRecord sets the
 * current record before data arrives; finishRecord stamps the end time, writes the final summary
 * and clears the record. Point times are made relative to the session using the start time and
 * pause total carried by CalorieData ticks, and all non-GPS data is dropped until the first tick.
 * Session state changes reach updateState through the listener returned by getUpdateListener.
 */
package com.torsazo.fitness.session;

import lib.common.base.util.log.Log2;
import lib.common.fit.core.observable.ChangeListener;
import lib.common.app.core.lifecycle.Observable;
import lib.common.fit.core.observable.Subject;
import lib.common.sport.core.support.debug.DebugFlags;
import lib.text.json.Json;

import com.torsazo.fitness.core.sport.SessionRecordStore;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SessionUpdate;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.core.sport.format.RecordDumper;

import session.DataListener;
import session.DataSource;
import session.SessionStage;
import session.SessionState;

import java.util.UUID;

public class SportSessionTracker implements DataListener<SportDataPoint> {

  /**
   * Null before startRecord or restoreRecord and after finishRecord.
   */
  private SessionUpdate currentRecord;
  /**
   * Set from CalorieData ticks and reset to null by startRecord and restoreRecord.
   */
  private TimeOffset offset;
  private SessionRecordStore sessionStorage;

  private final Subject<PathRecorder.PathState> pointSubject = new Subject<>();
  private final Subject<SportRecord> summarySubject = new Subject<>();
  private final Subject<GpsStatusDataPoint> statusSubject = new Subject<>();
  private final SessionTracker summaryBuilder = new SessionTracker();
  private final PathRecorder pathRecorder = new PathRecorder();
  /**
   * The last stage seen, used to detect the move from preparing to running.
   */
  private SessionStage sessionStage = SessionStage.Init;
  private final ChangeListener<SessionState> updateListener =
      (SessionState oldState, SessionState newState) -> updateState(newState.stage);

  public SportSessionTracker(SessionRecordStore recordStore) {
    sessionStorage = recordStore;
  }

  private void saveCurrentRecord() {
    if (currentRecord == null) {
      return;
    }
    SportRecord summary = currentRecord.getRecord();
    // lastUpdateTime is stamped with wall-clock time before the record is written.
    summary.lastUpdateTime = System.currentTimeMillis();

    sessionStorage.update(currentRecord);
  }

  public SportRecord getSummary() {
    return currentRecord.getRecord();
  }

  public Observable<GpsStatusDataPoint> getStatusSubject() {
    return statusSubject;
  }

  public ChangeListener<SessionState> getUpdateListener() {
    return updateListener;
  }

  public Observable<SportRecord> getSummarySubject() {
    return summarySubject;
  }

  public Observable<PathRecorder.PathState> getPointSubject() {
    return pointSubject;
  }

  public SessionUpdate restoreRecord() {
    SessionUpdate savedSummary = sessionStorage.load();
    // Returns null and changes nothing when no record is stored or the saved record was an
    // AutoMotion session.
    if (savedSummary == null || savedSummary.getRecord().sessionMode == SessionMode.AutoMotion) {
      return null;
    }

    currentRecord = savedSummary;
    summaryBuilder.applyUpdate(savedSummary);
    pathRecorder.restore(savedSummary);

    // Clearing the offset makes onData drop points until a new CalorieData tick supplies the
    // timing.
    offset = null;
    summarySubject.next(currentRecord.getRecord());
    pointSubject.next(pathRecorder.getState());
    SportRecord summary = currentRecord.getRecord();
    if (summary != null) {
      Log2.info("fit.core.session.track",
          "==== Restore a SportRecord %s, rid: %s", summary.sportType, summary.sessionId);
    } else {
      Log2.warn("fit.core.session.track",
          "Restore a SportRecord with invalid summary");
    }

    return currentRecord;
  }

  private void updateState(SessionStage newStage) {
    // The record is saved only on the move from preparing to running, when the workout actually
    // begins.
    if (newStage == SessionStage.Running && sessionStage == SessionStage.Preparing) {
      saveCurrentRecord();
    }

    sessionStage = newStage;
  }

  public void startRecord(SportType sportType, SessionMode sessionMode, String connectedNodeId,
      String connectedNodeName) {
    // Each new record gets a random UUID as its session id and is stored at once, before any data
    // arrives.
    SportRecord record = new SportRecord(UUID.randomUUID().toString());
    SportPointBuffer buffer = new SportPointBuffer();
    record.sourceId = connectedNodeId;
    record.sourceName = connectedNodeName;
    record.sportType = sportType;
    record.sessionMode = sessionMode;
    currentRecord = new SessionUpdate(record, buffer);

    sessionStorage.store(currentRecord);

    summaryBuilder.reset();
    pathRecorder.reset();

    Log2.debug("fit.core.session.track", "reset GPS status to NONE when create record.");
    // Each new record starts with GPS status code 0 published.
    statusSubject.next(new GpsStatusDataPoint(0));

    offset = null;

    Log2.info("fit.core.session.track",
        ">>>> SportRecord %s created, rid: %s", sportType, record.sessionId);

    pointSubject.next(pathRecorder.getState());
    summarySubject.next(record);
  }

  public void setSessionMode(SessionMode mode) {
    if (currentRecord == null) {
      Log2.debug("fit.core.session.track", "updateSessionMode currentRecord == null");
      return;
    }
    Log2.debug("fit.core.session.track", "update session mode");
    SportRecord summary = currentRecord.getRecord();
    summary.sessionMode = mode;
    sessionStorage.update(currentRecord);
  }

  public SessionUpdate finishRecord() {
    if (currentRecord == null) {
      Log2.warn("fit.core.session.track",
          "SportRecord had already finished or not created!");
      return null;
    }
    SportRecord record = currentRecord.getRecord();
    record.endTime = System.currentTimeMillis();

    record.setSummary(summaryBuilder.getSummary());
    summarySubject.next(record);
    sessionStorage.update(currentRecord);
    Log2.info("fit.core.session.track",
        "<<<< SportRecord %s finished, rid: %s", record.sportType, record.sessionId);
    if (Log2.isDebugEnabled()) {
      Log2.debug("fit.core.session.track",
          Json.toJson(RecordDumper.dump(record)));
    }

    SessionUpdate finished = currentRecord;
    // Clearing the record makes a second finishRecord log a warning and return null.
    currentRecord = null;
    return finished;
  }

  public void setTarget(SportDataPoint target) {
    SportRecord summary = currentRecord.getRecord();
    summary.target = target.type;
    // The target value is taken from the data point through MetricConverter.
    summary.targetValue = MetricConverter.getPointValue(target);
    sessionStorage.update(currentRecord);
  }

  public void setIntensity(int intensity) {
    SportRecord summary = currentRecord.getRecord();
    summary.intensity = intensity;
    sessionStorage.update(currentRecord);
  }

  @Override
  public void onData(DataSource<SportDataPoint> source, SportDataPoint data) {
    if (DebugFlags.isEnabled()) {
      Log2.debug("fit.core.session.track",
          "Got new sport data to publish %s", data);
    }
    // GPS status is only forwarded to subscribers; it is never buffered, summarised or stored.
    if (data instanceof GpsStatusDataPoint) {
      statusSubject.next((GpsStatusDataPoint) data);
      return;
    }

    SportPointBuffer buffer = currentRecord.getPointBuffer();
    SportRecord record = currentRecord.getRecord();

    boolean needUpdate = false;

    boolean timeReset = false;
    if (data instanceof CalorieData) {
      CalorieData tick = (CalorieData) data;
      // Each tick overwrites the base time and pause total, so later points are timed with the
      // latest values.
      if (offset == null) {
        offset = new TimeOffset();
      }
      offset.baseTime = tick.startTime;
      offset.pauseTotal = tick.pauseTotal;
      timeReset = tick.resumed;
    }
    if (offset == null) {
      return;
    }

    SportPoint point = MetricConverter.toSportPoint(data);
    if (buffer != null && point != null) {
      // timeReset is true only when this data is itself a resumed CalorieData tick, so only the
      // point made from it is flagged.
      if (timeReset) {
        point.resumed = true;
      }
      // Example: sequence 70000, baseTime 10000, pauseTotal 5000 gives time 55000.
      point.time = point.sequence - offset.baseTime - offset.pauseTotal;
      buffer.addPoint(point);
      PathRecorder.PathState currentState = pathRecorder.addPoint(point);

      pointSubject.next(currentState);
      needUpdate = true;
    }

    // addRecord reports whether the summary changed; only then is the record's summary replaced
    // and published.
    if (summaryBuilder.addRecord(data)) {
      record.setSummary(summaryBuilder.getSummary());
      summarySubject.next(record);
      needUpdate = true;
    }

    // One store write covers both a new point and a changed summary.
    if (needUpdate) {
      sessionStorage.update(currentRecord);
    }
  }

  @Override
  public void onError(DataSource<SportDataPoint> source, Throwable error) {
    Log2.error("fit.core.session.track",
        "Got error when track sport data", error);
  }

  /**
   * Both values are subtracted from a point's sequence, so they share its units.
   */
  private static class TimeOffset {
    long baseTime;
    long pauseTotal;
  }
}
