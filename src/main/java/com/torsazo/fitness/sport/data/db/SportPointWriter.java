/*
 * Inserts one POINT row per point of a SportPointBuffer, linked to a stored record by its id.
 * Create the writer with forSession, bind the record with forRecord, then call write; write reads
 * the record, so forRecord must come first. Each write asks SQLite for the table's current columns
 * and adds the optional columns only when they exist.
 */
package com.torsazo.fitness.sport.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.core.data.db.gen.DaoSession;
import com.torsazo.fitness.core.data.db.gen.SportRecord;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;

import java.util.HashSet;
import java.util.Set;

/**
 * Writes the points of a buffer as POINT rows of a stored record. Columns that a step of the
 * upgrade chain has not added yet are left out, so the writer also serves during an upgrade.
 */
public class SportPointWriter {
    private final DaoSession session;
    /**
     * Set by forRecord and read by every later write until it is replaced.
     */
    private SportRecord record;

    private SportPointWriter(DaoSession session) {
        this.session = session;
    }

    public static SportPointWriter forSession(DaoSession session) {
        return new SportPointWriter(session);
    }

    public SportPointWriter forRecord(SportRecord record) {
        this.record = record;
        // Returns this, so forSession(...).forRecord(...).write(...) can be chained.
        return this;
    }

    /** Returns the number of rows written. */
    public int write(SportPointBuffer buffer) {
        SQLiteDatabase db = session.getDatabase();
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(POINT)", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(1));
            }
        }
        // Counts only the inserts SQLite accepted. insert returns -1 on failure and the loop goes
        // on with the next point, so a write can be partial.
        int written = 0;
        for (SportPoint point : buffer.getPoints()) {
            ContentValues values = new ContentValues();
            values.put("HEART_RATE_ID", record.getId());
            values.put("START_INDEX", point.sequence);
            values.put("DURATION", point.time);
            values.put("END_INDEX", point.distance);
            values.put("SPEED", point.speed);
            values.put("HEART_RATE_VALUE", point.heartRate);
            values.put("STEP", point.steps);
            values.put("CALORIE", point.calorie);
            // Without a location, VALID is false and the row gets latitude and longitude 0.0 and
            // accuracy -1.
            values.put("VALID", point.location != null);
            values.put("LATITUDE", point.location != null ? point.location.latitude : 0.0);
            values.put("LONGITUDE", point.location != null ? point.location.longitude : 0.0);
            values.put("ACCURACY", point.location != null ? point.location.accuracy : -1.0f);
            // The resumed flag becomes 1 or 0, and putIfPresent stores every optional value as a
            // double.
            putIfPresent(columns, values, "RESUME", point.resumed ? 1 : 0);
            putIfPresent(columns, values, "SWIM_TRIPS", point.swimTrips);
            putIfPresent(columns, values, "SWIM_STROKE", point.swimStroke);
            putIfPresent(columns, values, "SWIM_TYPE", point.swimType);
            // TIMESTAMP takes point.time, the same value written to DURATION.
            putIfPresent(columns, values, "TIMESTAMP", point.time);
            if (db.insert("POINT", null, values) != -1) {
                written++;
            }
        }
        return written;
    }

    /**
     * Leaves values untouched when the column is absent, so the insert never names a column the
     * table lacks.
     */
    private static void putIfPresent(Set<String> columns, ContentValues values, String column, Number value) {
        if (columns.contains(column)) {
            values.put(column, value.doubleValue());
        }
    }
}
