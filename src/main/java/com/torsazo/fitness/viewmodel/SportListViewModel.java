/*
 * Publishes the stored sport records as a list of SportItem, newest first. Each change in
 * RecordStore's records live data rebuilds the list. The network sync status is computed once per
 * rebuild and combined with each record's cloud id and synced flag into a SyncStatus. Two clear
 * methods delete either the synced records or all records from the store without a count limit.
 */
package com.torsazo.fitness.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import lib.common.app.core.lifecycle.BaseViewModel;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import c.c.b.a.support.PermissionChecker;
import lib.common.app.core.support.QueryFilter;
import lib.common.android.base.util.NetworkUtils;
import lib.core.feature.config.FeatureConfig;

import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SportListViewModel extends BaseViewModel {

  /**
   * Negating the comparison reverses the order, so a 10:00 start sorts before a 09:00 start.
   */
  private final static Comparator<SportItem> BY_DATE_DESC =
    (left, right) -> -left.startTime.compareTo(right.startTime);

  private final Context context;
  private final ObservableValue<List<SportItem>> sportsLive = new ObservableValue<>();

  public SportListViewModel(Context context) {
    this.context = context;
  }

  private static SportItem toItem(SportRecord record, SyncStatus networkStatus) {
    if (record == null) {
      // A null record becomes a null entry in the list rather than being skipped.
      return null;
    }

    // distance is the completion percent and progress scales it by targetValue: 50 % of a target
    // of 80 gives 40.
    return new SportItem(
      record.sessionId,
      record.sportType,
      new Date(record.startTime),
      new Date(record.endTime),
      record.getFinishPercent(),
      record.target,
      record.getFinishPercent() * record.targetValue / 100.0F,
      resolveSyncStatus(record, networkStatus)
    );
  }

  private static SyncStatus resolveSyncStatus(SportRecord record, SyncStatus networkStatus) {
    // A record without a cloud id always shows None, whatever the network state.
    if (TextUtils.isEmpty(record.cloudId)) {
      return SyncStatus.None;
    }

    // A synced record shows Synced. Otherwise a null network status, meaning no obstacle was
    // found, shows Syncing, and any other status is passed through: with no connection an unsynced
    // record shows NoConnection.
    if (record.synced) {
      networkStatus = SyncStatus.Synced;
    } else if (networkStatus == null) {
      networkStatus = SyncStatus.Syncing;
    }
    return networkStatus;
  }

  protected SyncStatus getNetworkStatus() {
    // None when the sync feature is off, NoConnection when offline, NoPermission when either
    // permission check fails, and null when nothing blocks syncing.
    if (!FeatureConfig.isEnabled("network_sync")) {
      return SyncStatus.None;
    }
    if (!NetworkUtils.isConnected(context)) {
      return SyncStatus.NoConnection;
    } else if (!PermissionChecker.isCmiitGranted(context)
      || !PermissionChecker.isDataSyncEnabled(context)) {
      return SyncStatus.NoPermission;
    }

    // Default
    return null;
  }

  public Observable<List<SportItem>> getSports() {
    return sportsLive;
  }

  public void clearSynced() {
    // Integer.MAX_VALUE as the limit removes the cap; only records matching the synced filter are
    // deleted.
    RecordStore.getInstance().deleteRecords(null, QueryFilter.synced(true), Integer.MAX_VALUE);
  }

  public void clearAll() {
    RecordStore.getInstance().deleteRecords(null, null, Integer.MAX_VALUE);
  }

  @Override
  protected void onInit(SubscriptionGroup group) {
    group.add(ObservableBinder.bind(RecordStore.getInstance().getRecordsLive(), (observable, records) -> {
      List<SportItem> items = new ArrayList<>(records.size());
      // Computed once per rebuild, so every item in one list shares the same network view.
      SyncStatus networkStatus = getNetworkStatus();
      for (SportRecord item : records) {
        items.add(toItem(item, networkStatus));
      }

      Collections.sort(items, BY_DATE_DESC);
      sportsLive.setValue(items);
    }));
  }

  public enum SyncStatus {
    None,
    Syncing,
    Synced,
    NoConnection,
    NoPermission
  }

  /**
   * Immutable row model. distance holds the completion percent, not a length, and progress holds
   * that percent applied to the target value.
   */
  public static class SportItem {
    public final String title;
    public final Date startTime;
    public final Date endTime;
    public final SportType sportType;
    public final SportDataType target;
    public final SyncStatus syncStatus;
    public final float distance;
    public final float progress;

    public SportItem(String title, SportType sportType, Date startTime, Date endTime,
      float distance,
      SportDataType target, float progress, SyncStatus syncStatus) {
      this.title = title;
      this.sportType = sportType;
      this.startTime = startTime;
      this.endTime = endTime;
      this.distance = distance;
      this.target = target;
      this.progress = progress;
      this.syncStatus = syncStatus;
    }
  }
}
