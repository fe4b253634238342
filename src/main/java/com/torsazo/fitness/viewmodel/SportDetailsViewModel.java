/*
 * Shows one stored sport record, identified by id, and keeps it in sync. load registers an
 * observer that publishes the record's point buffer to summaryLive and reads the record itself
 * into recordLive. save and deleteRecord set dirty. A disposable added in onInit runs
 * persistRecord on teardown only when dirty is still false. persistRecord asks RecordStore to sync
 * and, on a true result, marks the loaded record synced and republishes it.
 */
package com.torsazo.fitness.viewmodel;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.Disposables;
import lib.common.app.core.lifecycle.BaseViewModel;
import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import lib.common.app.core.support.ServiceRouter;

import com.torsazo.fitness.sport.core.api.ShareRequest;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;

public class SportDetailsViewModel extends BaseViewModel {

  // region Fields
  private final ObservableValue<SportRecord> recordLive = new ObservableValue<>();
  private final ObservableValue<SportPointBuffer> summaryLive = new ObservableValue<>();
  private final String sportId;

  /**
   * Reset in onInit; once true it suppresses the sync on teardown.
   */
  private boolean dirty;
  private SportRecord record;
  // endregion

  // region Constructions
  public SportDetailsViewModel(String id) {
    sportId = id;
    Log2.debug("fit.vm.details", "Load sport %s", id);
  }
  // endregion

  // region Data
  public void shareRecord(int sportType) {
    Log2.debug("fit.vm.details", "share sport record %s, sportType: %d", sportId, sportType);
    ShareRequest request = new ShareRequest();
    request.id = sportId;
    request.type = sportType;
    ServiceRouter.getInstance().send("/sports/share", request.build());
  }

  private void persistRecord() {
    RecordStore.getInstance().observeSyncResult((result, error) -> {
      // A null or false sync result leaves the record untouched, and nothing happens if the record
      // was never loaded.
      if (result == null || !result) {
        return;
      }
      SportRecord record = this.record;
      if (record == null) {
        return;
      }
      record.synced = true;
      recordLive.setValue(record);
    });
    RecordStore.getInstance().requestSync();
  }

  public void deleteRecord() {
    Log2.debug("fit.vm.details", "delete sport record %s", sportId);
    RecordStore.getInstance().deleteRecord(sportId);
    dirty = true;
  }

  public Observable<SportPointBuffer> getSummaryLive() {
    return summaryLive;
  }

  public Observable<SportRecord> getRecordLive() {
    return recordLive;
  }

  public void load() {
    RecordStore.getInstance().observeRecord(sportId, (record, error) -> {
      // An empty or missing point buffer is ignored, so summaryLive keeps its previous value.
      if (record == null || record.size() == 0) {
        return;
      }
      summaryLive.setValue(record);
    });
    // Read synchronously after the observer is registered; a null record leaves recordLive unset.
    record = RecordStore.getInstance().getRecord(sportId);
    if (record != null) {
      recordLive.setValue(record);
    }
  }

  /**
   * Manual sync
   */
  public void save() {
    Log2.debug("fit.vm.details", "save (sync) sport record %s", sportId);
    persistRecord();
    dirty = true;
  }
  // endregion

  @Override
  protected void onInit(SubscriptionGroup group) {
    dirty = false;
    load();
    // Runs when the init group is disposed, which makes the sync on leaving the screen automatic.
    group.add(Disposables.fromRunnable(() -> {
      // Auto sync only when not deleted or saved manually.
      if (dirty) {
        return;
      }
      Log2.debug("fit.vm.details", "auto sync sport record %s", sportId);
      persistRecord();
    }));
  }
}
