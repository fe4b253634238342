/*
 * Keeps a per-sport summary list built from stored records and the selected sport type. Subscribe
 * restores the last selected type from the "start" preferences, then rebuilds the list whenever
 * the record store emits or either developer setting changes. Each rebuild publishes a copy of the
 * list paired with the current type, and setSportType saves a new selection and republishes. The
 * preference listener is unregistered through a RunnableSubscription in the same group, so it
 * lives exactly as long as that group's subscriptions.
 */
package com.torsazo.fitness.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import common.wear.sport.core.lifecycle.MutableObservable;
import lib.common.app.core.lifecycle.Observable;
import common.wear.sport.core.lifecycle.ObserverSubscription;
import common.wear.sport.core.lifecycle.RunnableSubscription;
import lib.common.app.core.lifecycle.SubscriptionGroup;

import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import common.wear.device.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SportSummaryViewModel extends ServiceViewModel {
  /**
   * Candidate sports in display order. Summaries keep this order and drop any type
   * isSportAvailable rejects.
   */
  private final static SportType[] sportTypes =
      new SportType[] {
          SportType.OutdoorRunning,
          SportType.OutdoorWalk,
          SportType.IndoorRunning,
          SportType.OutdoorBike,
          SportType.FreeWorkout,
          SportType.Swimming
      };

  private final Context context;
  private final FitnessSettings settings;
  private final SharedPreferences prefs;

  private SportType currentSportType;
  private final MutableObservable<Pair<List<SportSummary>, SportType>> summariesLiveData = new MutableObservable<>();
  private final MutableObservable<SessionMode> sessionState = new MutableObservable<>();
  private final List<SportSummary> summaryList = new ArrayList<>();
  private final List<SportRecord> sessionRecords = new ArrayList<>();

  public SportSummaryViewModel(Context context) {
    super(context);

    this.context = context;
    this.settings = FitnessSettings.getInstance(context);
    this.prefs = context.getSharedPreferences("start", Context.MODE_PRIVATE);
  }

  private SportType loadSavedSportType() {
    // With nothing saved yet, OutdoorRunning's code is used.
    final int nType = prefs.getInt("sport_type", SportType.OutdoorRunning.code);
    return SportType.fromCode(nType);
  }

  private void publishSummaries() {
    // Publishing a copy means later rebuilds, which clear and refill summaryList, cannot change a
    // list observers already received.
    List<SportSummary> value = new ArrayList<>(summaryList);
    summariesLiveData.setValue(Pair.create(value, currentSportType));
  }

  private void rebuildSummaries() {
    List<SportSummary> summaries = new ArrayList<>(sportTypes.length);

    for (SportType sportType : sportTypes) {
      if (!isSportAvailable(sportType)) {
        continue;
      }

      // sessionRecords is kept sorted by SportRecord.COMPARATOR, so the record chosen is the first
      // one of this type in that order.
      SportRecord record = findSessionRecord(sportType, sessionRecords);
      // A sport with no record gets a null end time but still gets a summary.
      Date endTime = (record == null) ? null : new Date(record.endTime);
      List<SportDataPoint> records = buildDetailList(record);
      summaries.add(new SportSummary(sportType, endTime, records));
    }

    summaryList.clear();
    summaryList.addAll(summaries);
    publishSummaries();
  }

  public void setSportType(SportType sportType) {
    // Choosing the current type again neither writes the preference nor republishes.
    if (sportType == currentSportType) {
      return;
    }

    prefs.edit().putInt("sport_type", sportType.code).apply();
    currentSportType = sportType;
    publishSummaries();
  }

  @Override
  protected void subscribe(SubscriptionGroup group) {
    super.subscribe(group);

    // Restored on every subscribe, so a selection saved by setSportType comes back after
    // reconnecting.
    currentSportType = loadSavedSportType();

    group.add(ObserverSubscription.of(RecordStore.getInstance().getRecords(),
        (s, records) -> {
          // Each emission replaces the whole record list before sorting and rebuilding.
          sessionRecords.clear();
          sessionRecords.addAll(records);
          Collections.sort(sessionRecords, SportRecord.COMPARATOR);
          rebuildSummaries();
        }));

    group.add(ObserverSubscription.of(getService().getSessionModeData(),
        (subscription, sessionMode) -> sessionState.setValue(sessionMode)));

    final SharedPreferences.OnSharedPreferenceChangeListener listener =
        (preferences, key) -> {
          // Only these two keys trigger a rebuild; changes to other settings are ignored.
          if ("settings_dev_all_sports".equals(key)
              || "settings_dev_mode".equals(key)) {
            rebuildSummaries();
          }
        };

    // SharedPreferences holds listeners only weakly. The unregister lambda keeps a strong
    // reference, which keeps the listener alive while the group holds it.
    settings.getPreferences().registerOnSharedPreferenceChangeListener(listener);

    group.add(RunnableSubscription.of(() -> settings.getPreferences()
        .unregisterOnSharedPreferenceChangeListener(listener)));
  }

  public Observable<Pair<List<SportSummary>, SportType>> getSummariesLiveData() {
    return summariesLiveData;
  }

  public SessionMode getCurrentSession() {
    // Reads the mode from the service directly rather than the value mirrored into sessionState.
    return getService().getSessionMode();
  }

  public void stopSession() {
    getService().stopSession();
  }

  private boolean isSportAvailable(SportType type) {
    final boolean isDev = FitnessSettings.getInstance(context).isDevAllSports();
    // With the developer all-sports setting on, every type is shown; otherwise only Swimming
    // depends on device support.
    if (isDev) {
      return true;
    }

    switch (type) {
      case Swimming:
        return DeviceUtil.isSwimSupported(context);
      default:
        return true;
    }
  }

  // 找包含指定运动类型的第一个运动记录
  private SportRecord findSessionRecord(SportType sportType, List<SportRecord> records) {
    for (SportRecord record : records) {
      if (record.sportType == sportType) {
        return record;
      }
    }
    return null;
  }

  private List<SportDataPoint> buildDetailList(SportRecord record) {
    List<SportDataPoint> records = new ArrayList<>();
    return records;
  }

  public static class SportSummary {
    public final SportType sportType;
    /**
     * This is the end time of the matched record, or null when that sport has none.
     */
    public final Date lastTime;
    public final List<SportDataPoint> records;

    public SportSummary(SportType sportType, Date endTime, List<SportDataPoint> records) {
      this.sportType = sportType;
      this.lastTime = endTime;
      this.records = records;
    }
  }
}
