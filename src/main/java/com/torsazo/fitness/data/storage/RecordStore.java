/*
 * Keeps workouts in two tables. Each RECORD row carries the summary as JSON in REMARK plus columns
 * for filtering: the end time sits in SPORT_POINT_ID, so 0 means unfinished. POINT rows link back
 * through HEART_RATE_ID. Every read of finished workouts goes through query, and refresh
 * republishes them to the records observable after each change. init must run before getInstance
 * or getDefault return anything but null.
 */
package com.torsazo.fitness.data.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.core.data.db.gen.DaoSession;
import com.torsazo.fitness.db.migration.FitnessSessionProvider;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

import lib.common.app.core.lifecycle.ObservableValue;
import lib.common.app.core.support.QueryFilter;
import lib.common.app.core.support.ServiceRouter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/**
 * The stored workouts: RECORD rows (the summary is kept whole as JSON in REMARK, with the columns
 * that queries need beside it) and their POINT rows, in fitness.db. The phone and the cloud (sync,
 * rank) are reached through the message proxy; with no phone linked they answer "not connected".
 */
public class RecordStore {
    /**
     * Error codes placed in errCode of the goal and rank results; 0 means success.
     */
    public static final int ERROR_NOT_CONNECTED = -1;
    public static final int ERROR_NO_DATA = 1;

    /**
     * Set by init; null until then, and replaced if init runs again.
     */
    private static RecordStore instance;

    private final DaoSession session;
    private final SharedPreferences prefs;
    /**
     * Holds the finished workouts, newest first, as last set by refresh.
     */
    private final ObservableValue<Collection<SportRecord>> records = new ObservableValue<>();
    /**
     * Callbacks waiting for the next requestSync. The list is guarded by its own monitor and
     * emptied each time a sync reports.
     */
    private final List<Callback<Boolean>> syncObservers = new ArrayList<>();
    private final GoalStore goalStore = new GoalStore();
    private final RankLoader rankLoader = new RankLoader();

    public interface Callback<T> {
        void onResult(T result, Throwable error);
    }

    public static class WeeklyGoalResult {
        public int errCode;
        public int mWeeklyMotionGoal;
    }

    public static class RankResult {
        public int errCode;
        public int mPercent;
    }

    /** A query answered once to each subscriber. */
    public interface Query<T> {
        void subscribe(Consumer<T> consumer);
    }

    /**
     * An inner class, so it shares the store's preferences; the goal saved here is what
     * queryWeeklyGoal reads back.
     */
    public class GoalStore {
        public void saveWeeklyGoal(int goal) {
            prefs.edit().putInt("weekly_goal", goal).apply();
        }
    }

    public class RankLoader {
        /** The weekly rank comes from the cloud, which a watch without its phone cannot reach. */
        public void load(Consumer<RankResult> callback) {
            RankResult result = new RankResult();
            result.errCode = ERROR_NOT_CONNECTED;
            callback.accept(result);
        }
    }

    /**
     * Private, so the only instance is the one init makes with the application context.
     */
    private RecordStore(Context context) {
        this.session = FitnessSessionProvider.createSession(FitnessSessionProvider.openDatabase(context));
        this.prefs = context.getSharedPreferences("record_store", Context.MODE_PRIVATE);
    }

    /** Called once by the application as it starts. */
    public static synchronized void init(Context context) {
        instance = new RecordStore(context.getApplicationContext());
        // Publishes at once, so observers of getRecords see the stored workouts without waiting
        // for the first change.
        instance.refresh();
    }

    public static RecordStore getDefault() {
        return instance;
    }

    public static RecordStore getInstance() {
        return instance;
    }

    DaoSession session() {
        return session;
    }

    SQLiteDatabase database() {
        return session.getDatabase();
    }

    /** Finished workouts, newest first. */
    public ObservableValue<Collection<SportRecord>> getRecords() {
        return records;
    }

    public ObservableValue<Collection<SportRecord>> getRecordsLive() {
        return records;
    }

    /** Publishes the finished workouts of the database again. */
    public void refresh() {
        // No selection, no date and no limit, which yields every finished record.
        records.setValue(query(null, null, null, Integer.MAX_VALUE));
    }

    /**
     * Loads the records of filter from the given date into the records observable; the local
     * store already holds every workout of this watch, so this publishes them again.
     */
    public void loadRecords(QueryFilter filter, Date from, int max) {
        refresh();
    }

    public SportRecord getRecord(String id) {
        if (id == null) {
            return null;
        }
        // LABEL holds the session id; with a limit of 1, the newest match is returned.
        List<SportRecord> found = query("LABEL = ?", new String[]{id}, null, 1);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Hands the stored points of a workout to callback, or an error when there is none. */
    public void observeRecord(String id, Callback<SportPointBuffer> callback) {
        // An unknown id is reported through the callback instead of thrown. In both cases the
        // callback runs before this method returns.
        Long rowId = rowId(id);
        if (rowId == null) {
            callback.onResult(null, new IllegalArgumentException("No record " + id));
            return;
        }
        callback.onResult(new SportPointBuffer(readPoints(rowId)), null);
    }

    public void deleteRecord(String id) {
        deleteRows(rowId(id));
        refresh();
    }

    /** Deletes up to max finished records that started at from or later and match filter. */
    public void deleteRecords(Date from, QueryFilter filter, int max) {
        // Walks the finished records newest first, and max counts only deleted ones. For example,
        // max 2 with a filter that rejects the newest removes the second and third. A max of 0 or
        // less deletes nothing but still refreshes.
        for (SportRecord record : query(null, null, from, Integer.MAX_VALUE)) {
            if (max <= 0) {
                break;
            }
            if (filter == null || filter.matches(record.synced)) {
                deleteRows(rowId(record.sessionId));
                max--;
            }
        }
        refresh();
    }

    /** The weekly goal saved on this watch; errCode ERROR_NO_DATA when none was saved. */
    public Query<WeeklyGoalResult> queryWeeklyGoal() {
        // Nothing is read until subscribe is called. Each subscriber gets a fresh read of the
        // preferences, and a goal saved as 0 still counts as present.
        return consumer -> {
            WeeklyGoalResult result = new WeeklyGoalResult();
            result.errCode = prefs.contains("weekly_goal") ? 0 : ERROR_NO_DATA;
            result.mWeeklyMotionGoal = prefs.getInt("weekly_goal", 0);
            consumer.accept(result);
        };
    }

    public GoalStore getGoalStore() {
        return goalStore;
    }

    public RankLoader getRankLoader() {
        return rankLoader;
    }

    /** The next sync result goes to callback. */
    public void observeSyncResult(Callback<Boolean> callback) {
        synchronized (syncObservers) {
            syncObservers.add(callback);
        }
    }

    /**
     * Sends the finished workouts that are not synced yet to the phone; those it takes are marked
     * synced. The result is true when every one was taken.
     */
    public void requestSync() {
        boolean all = true;
        // Only finished records with UPLOADED 0 are sent. Each one the router accepts gets
        // UPLOADED 1 and a rewritten REMARK, so the JSON's synced flag matches the column.
        for (SportRecord record : query("UPLOADED = 0", null, null, Integer.MAX_VALUE)) {
            if (ServiceRouter.getInstance().send("/sports/sync", record)) {
                record.synced = true;
                ContentValues values = new ContentValues();
                values.put("UPLOADED", 1);
                values.put("REMARK", toJson(record));
                database().update("RECORD", values, "LABEL = ?", new String[]{record.sessionId});
            } else {
                all = false;
            }
        }
        // Observers are taken and cleared under the lock but called outside it, so each sees
        // exactly one result and may register again from its callback.
        List<Callback<Boolean>> observers;
        synchronized (syncObservers) {
            observers = new ArrayList<>(syncObservers);
            syncObservers.clear();
        }
        for (Callback<Boolean> observer : observers) {
            // With no unsynced records, the result is true with no error.
            observer.onResult(all, all ? null : new IllegalStateException("Phone not connected"));
        }
        refresh();
    }

    /**
     * The phone asks for the workouts that started between from and to: they are sent to it, and
     * returned.
     */
    public List<SportRecord> loadSessions(Date to, Date from, int max) {
        // Both bounds are inclusive and compared in epoch milliseconds; from is the second
        // parameter and to the first.
        List<SportRecord> sessions = query("START_TIME >= ? AND START_TIME <= ?",
                new String[]{String.valueOf(from.getTime()), String.valueOf(to.getTime())}, null, max);
        for (SportRecord record : sessions) {
            ServiceRouter.getInstance().send("/sports/load_session", record);
        }
        return sessions;
    }

    List<SportRecord> query(String selection, String[] args, Date from, int max) {
        // Every query is limited to finished rows, whose end time is above 0. A caller's selection
        // is appended with AND, and its arguments must come first because the START_TIME bound is
        // added after them.
        String where = "SPORT_POINT_ID > 0" + (selection != null ? " AND " + selection : "");
        List<String> whereArgs = new ArrayList<>();
        if (args != null) {
            for (String arg : args) {
                whereArgs.add(arg);
            }
        }
        if (from != null) {
            where += " AND START_TIME >= ?";
            whereArgs.add(String.valueOf(from.getTime()));
        }
        List<SportRecord> result = new ArrayList<>();
        // fromColumns reads these columns by position, so this order and its indexes must change
        // together.
        String[] columns = {"REMARK", "LABEL", "VALUE", "START_TIME", "SPORT_POINT_ID", "TIME", "UPLOADED",
                "DEVICE_ID", "SESSION_MODE", "SCORE", "RANK", "ZONE"};
        // Integer.MAX_VALUE becomes no LIMIT clause at all.
        try (Cursor cursor = database().query("RECORD", columns, where,
                whereArgs.toArray(new String[0]), null, null, "START_TIME DESC",
                max == Integer.MAX_VALUE ? null : String.valueOf(max))) {
            while (cursor.moveToNext()) {
                String remark = cursor.getString(0);
                // REMARK is used when present, and a row without one is rebuilt from its columns.
                // A record whose JSON fails to parse is skipped.
                SportRecord record = remark != null ? fromJson(remark) : fromColumns(cursor);
                if (record != null) {
                    result.add(record);
                }
            }
        }
        return result;
    }

    Long rowId(String id) {
        try (Cursor cursor = database().query("RECORD", new String[]{"_id"}, "LABEL = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // Null when no row has that label; if several rows share it, the one the cursor
            // returns first is used.
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    void deleteRows(Long rowId) {
        if (rowId == null) {
            return;
        }
        String[] args = {String.valueOf(rowId)};
        // Points are deleted before the record, and a null row id deletes nothing.
        database().delete("POINT", "HEART_RATE_ID = ?", args);
        database().delete("RECORD", "_id = ?", args);
    }

    List<SportPoint> readPoints(long rowId) {
        List<SportPoint> points = new ArrayList<>();
        // Rows are sorted by DURATION, which holds the point's time, so the buffer gets points in
        // recorded order.
        try (Cursor cursor = database().rawQuery("SELECT START_INDEX, DURATION, END_INDEX, SPEED,"
                + " HEART_RATE_VALUE, STEP, CALORIE, VALID, LATITUDE, LONGITUDE, ACCURACY, RESUME,"
                + " SWIM_TRIPS, SWIM_STROKE, SWIM_TYPE FROM POINT WHERE HEART_RATE_ID = ?"
                + " ORDER BY DURATION", new String[]{String.valueOf(rowId)})) {
            while (cursor.moveToNext()) {
                SportPoint point = new SportPoint();
                // START_INDEX maps to the sequence, DURATION to the time and END_INDEX to the
                // distance.
                point.sequence = cursor.getLong(0);
                point.time = cursor.getLong(1);
                point.distance = cursor.getInt(2);
                point.speed = cursor.getFloat(3);
                point.heartRate = cursor.getInt(4);
                point.steps = cursor.getInt(5);
                point.calorie = cursor.getFloat(6);
                // A location is attached only when VALID is non-zero and is stamped with the
                // point's time; otherwise the point keeps its default location.
                if (cursor.getInt(7) != 0) {
                    point.location = new LocationRecord(point.time);
                    point.location.latitude = cursor.getDouble(8);
                    point.location.longitude = cursor.getDouble(9);
                    point.location.accuracy = cursor.getFloat(10);
                }
                point.resumed = cursor.getInt(11) != 0;
                point.swimTrips = cursor.getFloat(12);
                point.swimStroke = cursor.getInt(13);
                point.swimType = cursor.getInt(14);
                points.add(point);
            }
        }
        return points;
    }

    /** The RECORD columns of a workout. */
    static ContentValues toValues(SportRecord record) {
        ContentValues values = new ContentValues();
        values.put("LABEL", record.sessionId);
        values.put("VALUE", record.sportType.getCode());
        values.put("START_TIME", record.startTime);
        // SPORT_POINT_ID and STATUS both derive from endTime. A running workout writes 0 to each,
        // so load finds it and query leaves it out.
        values.put("SPORT_POINT_ID", record.endTime);
        values.put("TIME", record.lastUpdateTime);
        values.put("UPLOADED", record.synced);
        values.put("STATUS", record.endTime > 0 ? 1 : 0);
        // INDEX is quoted because it is an SQL keyword.
        values.put("\"INDEX\"", 0);
        values.put("DEVICE_ID", record.sourceId);
        values.put("SESSION_MODE", record.sessionMode.code);
        values.put("REMARK", toJson(record));
        return values;
    }

    /**
     * A row without a summary, as the upgrade from the old wear tables writes it: steps in SCORE,
     * heart rate in RANK, duration in ZONE.
     */
    static SportRecord fromColumns(Cursor cursor) {
        SportRecord record = new SportRecord(cursor.getString(1));
        record.sportType = SportType.fromCode(cursor.getInt(2));
        record.startTime = cursor.getLong(3);
        record.endTime = cursor.getLong(4);
        record.lastUpdateTime = cursor.getLong(5);
        record.synced = cursor.getInt(6) != 0;
        record.sourceId = cursor.getString(7);
        record.sessionMode = SessionMode.fromCode(cursor.getInt(8));
        // SCORE is read as a float and truncated, so 1234.9 gives 1234 steps; time copies
        // duration.
        record.steps = (int) cursor.getFloat(9);
        record.heartRate = cursor.getInt(10);
        record.duration = cursor.getInt(11);
        record.time = record.duration;
        return record;
    }

    /** Every public field of the record, by name. */
    static String toJson(SportRecord record) {
        JSONObject json = new JSONObject();
        try {
            // getFields lists public fields only, inherited ones included; static fields are
            // skipped.
            for (Field field : SportRecord.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                Object value = field.get(record);
                // Enums are written by name and lists as JSON arrays so that fromJson can read
                // them back. Null becomes JSON null, which fromJson skips.
                if (value instanceof Enum) {
                    value = ((Enum<?>) value).name();
                } else if (value instanceof List) {
                    value = new JSONArray((List<?>) value);
                }
                json.put(field.getName(), value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static SportRecord fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // Starts from a record with no id. Fields that are missing or null in the JSON keep
            // the constructor's values, so JSON with fewer fields still loads.
            SportRecord record = new SportRecord((String) null);
            for (Field field : SportRecord.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())
                        || json.isNull(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                String name = field.getName();
                // Lists are read as longs into the list the new record already holds, after
                // clearing it. Fields of types not handled below are left as constructed.
                if (List.class.isAssignableFrom(type)) {
                    List<Long> list = (List<Long>) field.get(record);
                    JSONArray array = json.getJSONArray(name);
                    list.clear();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getLong(i));
                    }
                } else if (type.isEnum()) {
                    field.set(record, Enum.valueOf((Class<Enum>) type, json.getString(name)));
                } else if (type == long.class) {
                    field.setLong(record, json.getLong(name));
                } else if (type == int.class) {
                    field.setInt(record, json.getInt(name));
                } else if (type == float.class) {
                    field.setFloat(record, (float) json.getDouble(name));
                } else if (type == double.class) {
                    field.setDouble(record, json.getDouble(name));
                } else if (type == boolean.class) {
                    field.setBoolean(record, json.getBoolean(name));
                } else if (type == String.class) {
                    field.set(record, json.getString(name));
                }
            }
            return record;
        } catch (JSONException | IllegalAccessException e) {
            // Malformed JSON or an inaccessible field gives null, which callers treat as no
            // record.
            return null;
        }
    }
}
