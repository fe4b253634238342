/*
 * Persists the live workout through the shared RecordStore: store inserts the record row, update
 * rewrites it and appends points, and load brings back an unfinished one. A record counts as
 * unfinished while SPORT_POINT_ID, which holds its end time, is 0. store must run before update,
 * or the row and its points are not found.
 */
package com.torsazo.fitness.data.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.torsazo.fitness.core.data.db.gen.SportRecord;
import com.torsazo.fitness.core.sport.SessionRecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.sport.data.db.SportPointWriter;
import com.torsazo.fitness.sport.metrics.SessionUpdate;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;

import shared.core.health.data.heart.zone.HeartRateProfiles;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The running workout's side of the store: the tracker writes the record and its new points as
 * the workout goes, so that it is listed when it ends and restored after a restart.
 */
public class FitnessStorage implements SessionRecordStore {
    private static final FitnessStorage INSTANCE = new FitnessStorage();

    public static FitnessStorage getInstance() {
        return INSTANCE;
    }

    private RecordStore store() {
        return RecordStore.getInstance();
    }

    /** The latest workout that has not ended, with its points, or null. */
    @Override
    public SessionUpdate load() {
        // Picks the newest unfinished record by start time. Its REMARK JSON becomes the record and
        // its POINT rows the buffer; unreadable JSON gives null.
        try (Cursor cursor = store().database().query("RECORD", new String[]{"_id", "REMARK"},
                "SPORT_POINT_ID = 0", null, null, null, "START_TIME DESC", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            com.torsazo.fitness.sport.metrics.SportRecord record = RecordStore.fromJson(cursor.getString(1));
            if (record == null) {
                return null;
            }
            return new SessionUpdate(record, new SportPointBuffer(store().readPoints(cursor.getLong(0))));
        }
    }

    @Override
    public void store(SessionUpdate update) {
        // The row must exist before writePoints runs, because writePoints finds it by session id.
        store().database().insert("RECORD", null, RecordStore.toValues(update.getRecord()));
        writePoints(update);
    }

    /** Writes the record and the points added since the last write; a finished one is listed. */
    @Override
    public void update(SessionUpdate update) {
        com.torsazo.fitness.sport.metrics.SportRecord record = update.getRecord();
        store().database().update("RECORD", RecordStore.toValues(record), "LABEL = ?",
                new String[]{record.sessionId});
        writePoints(update);
        // Only finished records are published, so the list is refreshed only once the end time is
        // above 0.
        if (record.endTime > 0) {
            store().refresh();
        }
    }

    private void writePoints(SessionUpdate update) {
        Long rowId = store().rowId(update.getRecord().sessionId);
        SportPointBuffer buffer = update.getPointBuffer();
        // Nothing is written when the record has no row yet or the update carries no buffer.
        if (rowId == null || buffer == null) {
            return;
        }
        // An updated point replaces its row; new points are added.
        List<SportPoint> points = new ArrayList<>(buffer.takeUpdatedPoints());
        // Point rows are matched by record row id (HEART_RATE_ID) and time (DURATION). Each
        // updated point therefore has its old row deleted, then is written again together with the
        // new points.
        for (SportPoint point : points) {
            store().database().delete("POINT", "HEART_RATE_ID = ? AND DURATION = ?",
                    new String[]{String.valueOf(rowId), String.valueOf(point.time)});
        }
        points.addAll(buffer.takeNewPoints());
        SportRecord row = new SportRecord();
        row.setId(rowId);
        // The writer is given a bare generated record that carries only the row id.
        SportPointWriter.forSession(store().session())
                .forRecord(row)
                .write(new SportPointBuffer(points));
    }

    public void deleteSession(String id) {
        store().deleteRows(store().rowId(id));
        store().refresh();
    }

    /** The heart rate above which the wearer is warned: the maximum for the profile's age. */
    public int getHeartRateLimit(Context context, long from, long to) {
        int birthYear = FitnessSettings.getInstance(context).getPreferences().getInt("birth", 1985);
        // Age is the current year minus the saved birth year, which falls back to 1985; only the
        // age is passed to the heart-rate profile.
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        return HeartRateProfiles.create(null, null, String.valueOf(age), null).maxHeartRate;
    }
}
