/*
 * Turns stored records into four week rows of seven day flags, marking which of the last 28 days
 * had a record start, with a date-range label per row. Each record emission copies the records,
 * sorts them by time, rebuilds the rows and publishes them.
 */
package com.torsazo.fitness.viewmodel;

import support.collection.IndexedArrayMap;
import support.collection.IndexedMap;

import lib.common.app.core.lifecycle.BaseViewModel;
import common.wear.sport.core.lifecycle.MutableObservable;
import lib.common.app.core.lifecycle.Observable;
import common.wear.sport.core.lifecycle.ObserverSubscription;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import common.wear.sport.core.time.DateUtil;

import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.data.storage.RecordStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekCalendarViewModel extends BaseViewModel {
  private static final Comparator<SportRecord> byTimestamp =
      (r1, r2) -> Long.compare(r1.time, r2.time);

  private final MutableObservable<List<WeekRow>> weeksLiveData = new MutableObservable<>();

  public Observable<List<WeekRow>> getWeeks() {
    return weeksLiveData;
  }

  @Override
  protected void onInit(SubscriptionGroup group) {
    group.add(ObserverSubscription.of(RecordStore.getInstance().getRecords(), (s, recordList) -> {
      List<SportRecord> records = new ArrayList<>(recordList.size());
      records.addAll(recordList);
      Collections.sort(records, byTimestamp);

      List<WeekRow> rows = buildWeeks(records);
      weeksLiveData.setValue(rows);
    }));
  }

  private List<WeekRow> buildWeeks(List<SportRecord> records) {
    if (records == null) {
      return null;
    }

    // Mark every day of the last 4 weeks as inactive first
    final int DAYS_4WEEK = 28;
    // Key 0 is today and key 27 is 27 days back, each formatted as yyyyMMdd and starting as false.
    IndexedMap<String, Boolean> datesOfWeek = new IndexedArrayMap<>(DAYS_4WEEK);
    for (int i = 0; i < DAYS_4WEEK; i++) {
      long time = DateUtil.today(false).getTime();
      String timeDay = new SimpleDateFormat("yyyyMMdd",
          Locale.getDefault()).format(DateUtil.daysBefore(time, i));
      datesOfWeek.put(timeDay, false);
    }

    for (SportRecord record : records) {
      int weeks = DateUtil.weeksAgo(record.startTime);
      // Records from the future or from four or more weeks back are skipped.
      if (weeks >= 4 || weeks < 0) {
        continue;
      }

      Date date = new Date(record.startTime);
      String dateformt = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
      // Several records on one day just set the same key to true again.
      datesOfWeek.put(dateformt, true);
    }
    // Build one row per week for the last 4 weeks.
    final int WEEK_NUM = 4;
    List<WeekRow> weeks = new ArrayList<>(WEEK_NUM);

    for (int i = 0; i < WEEK_NUM; i++) {
      WeekRow row = new WeekRow();
      row.days = new boolean[7];
      for (int j = 0; j < 7 ; j++) {
        // Keys were put from today backwards, so row i (i weeks back) day j (j days back, as
        // WeeklyRecordView labels them) is key i * 7 + j.
        int index = i * 7 + j;
        // The stored Boolean is auto-unboxed into the primitive array.
        row.days[j] = datesOfWeek.valueAt(index);
      }
      // Each label joins the two weekBound dates for week i, each formatted MM/dd, with " - "
      // between them.
      row.label = new SimpleDateFormat("MM/dd",
          Locale.getDefault()).format(DateUtil.weekBound(i, true))
          .concat(" - ")
          .concat(new SimpleDateFormat("MM/dd",
              Locale.getDefault()).format(DateUtil.weekBound(i, false)));
      weeks.add(row);
    }
    return weeks;
  }

  public static class WeekRow {
    public String label;
    public boolean[] days;
    /**
     * Never set here, so it stays false until the view sets it.
     */
    public boolean selected;
  }
}
