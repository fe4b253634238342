/*
 * Converts between SportPoint objects and POINT rows for greenDAO: createTable and dropTable
 * manage the table, bindValues fills an insert or update statement from an entity, and the
 * readEntity methods rebuild an entity from cursor columns. All three paths depend on one column
 * order, _id first and DURATION last, which Properties records as ordinals. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, so later updates and deletes find it
 * through getKey.
 */
package com.torsazo.fitness.core.data.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps the POINT table of schema 1012; HEART_RATE_ID links a point to its RECORD row. RESUME, the
 * swim columns and TIMESTAMP are added by the later migration steps and written by SportPointWriter.
 */
public class DbSportPointDao extends AbstractDao<SportPoint, Long> {

    public static final String TABLENAME = "POINT";

    public DbSportPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating over an existing POINT table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must stay in step with the bind slots and cursor offsets below. Only
        // LATITUDE, LONGITUDE, ACCURACY and DURATION are NOT NULL, matching the primitive fields
        // that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\'POINT\' (" +
                "\'_id\' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\'START_INDEX\' INTEGER ," +
                "\'END_INDEX\' INTEGER ," +
                "\'LATITUDE\' REAL NOT NULL ," +
                "\'LONGITUDE\' REAL NOT NULL ," +
                "\'ACCURACY\' REAL NOT NULL ," +
                "\'SPEED_LEVEL\' INTEGER ," +
                "\'SPEED\' REAL ," +
                "\'PACE\' REAL ," +
                "\'HEART_RATE_ID\' INTEGER ," +
                "\'VALID\' INTEGER ," +
                "\'CALORIE\' REAL ," +
                "\'HEART_RATE_VALUE\' INTEGER ," +
                "\'STEP\' INTEGER ," +
                "\'TYPE\' INTEGER ," +
                "\'DURATION\' INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS the statement throws when POINT is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\'POINT\'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SportPoint entity) {
        // clearBindings resets every slot to NULL, so a null field skipped below leaves its column
        // NULL instead of keeping a previous entity's value.
        stmt.clearBindings();
        // A null id leaves _id NULL, so SQLite's AUTOINCREMENT assigns the next key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Integer startIndex = entity.getStartIndex();
        if (startIndex != null) {
            stmt.bindLong(2, startIndex);
        }
        Integer endIndex = entity.getEndIndex();
        if (endIndex != null) {
            stmt.bindLong(3, endIndex);
        }
        // Latitude, longitude and accuracy are primitives and bound without a null check; accuracy
        // widens from float to double here and narrows back through getFloat on read.
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getAccuracy());
        Integer speedLevel = entity.getSpeedLevel();
        if (speedLevel != null) {
            stmt.bindLong(7, speedLevel);
        }
        Float speed = entity.getSpeed();
        if (speed != null) {
            stmt.bindDouble(8, speed);
        }
        Float pace = entity.getPace();
        if (pace != null) {
            stmt.bindDouble(9, pace);
        }
        Long heartRateId = entity.getHeartRateId();
        if (heartRateId != null) {
            stmt.bindLong(10, heartRateId);
        }
        Boolean valid = entity.getValid();
        if (valid != null) {
            // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(11, valid ? 1L : 0L);
        }
        Float calorie = entity.getCalorie();
        if (calorie != null) {
            stmt.bindDouble(12, calorie);
        }
        Integer heartRateValue = entity.getHeartRateValue();
        if (heartRateValue != null) {
            stmt.bindLong(13, heartRateValue);
        }
        Integer step = entity.getStep();
        if (step != null) {
            stmt.bindLong(14, step);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(15, type);
        }
        // Bind slots are 1-based: Duration, ordinal 15, goes to slot 16.
        stmt.bindLong(16, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset holds _id; a NULL there yields a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SportPoint readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+15 in table order; with offset 0, LATITUDE comes from
        // column 3 and DURATION from column 15. The second constructor argument is the constant
        // 0L, not a column, so from the third argument on, argument k reads column offset+k-2. The
        // NOT NULL columns are read without isNull checks.
        return new SportPoint(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                0L,
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2),
                cursor.getDouble(offset + 3),
                cursor.getDouble(offset + 4),
                cursor.getFloat(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0,
                cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
                cursor.getLong(offset + 15));
    }

    @Override
    public void readEntity(Cursor cursor, SportPoint entity, int offset) {
        // Overwrites each of the 16 mapped fields of an existing instance from the same columns as
        // above, nulls included, so refreshed values replace old ones.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEndIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setAccuracy(cursor.getFloat(offset + 5));
        entity.setSpeedLevel(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSpeed(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setPace(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setHeartRateId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        // A NULL VALID stays null rather than false; 1 gives true and 0 gives false.
        entity.setValid(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setCalorie(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setHeartRateValue(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setStep(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setDuration(cursor.getLong(offset + 15));
    }

    @Override
    protected Long updateKeyAfterInsert(SportPoint entity, long rowId) {
        // The rowid SQLite returned becomes the entity's id, so a later update or delete by key
        // targets the row just written.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportPoint entity) {
        // A null entity and one not yet inserted both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * Ordinals equal cursor offsets and sit one below the bind slots; the true flag marks _id
         * as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property StartIndex = new Property(1, Integer.class, "startIndex", false, "START_INDEX");
        public static final Property EndIndex = new Property(2, Integer.class, "endIndex", false, "END_INDEX");
        /**
         * Double.TYPE, Float.TYPE and Long.TYPE mark the primitive, NOT NULL fields; boxed classes
         * mark the nullable ones.
         */
        public static final Property Latitude = new Property(3, Double.TYPE, "latitude", false, "LATITUDE");
        public static final Property Longitude = new Property(4, Double.TYPE, "longitude", false, "LONGITUDE");
        public static final Property Accuracy = new Property(5, Float.TYPE, "accuracy", false, "ACCURACY");
        public static final Property SpeedLevel = new Property(6, Integer.class, "speedLevel", false, "SPEED_LEVEL");
        public static final Property Speed = new Property(7, Float.class, "speed", false, "SPEED");
        public static final Property Pace = new Property(8, Float.class, "pace", false, "PACE");
        public static final Property HeartRateId = new Property(9, Long.class, "heartRateId", false, "HEART_RATE_ID");
        /**
         * Boolean property backed by an INTEGER column holding 1 or 0.
         */
        public static final Property Valid = new Property(10, Boolean.class, "valid", false, "VALID");
        public static final Property Calorie = new Property(11, Float.class, "calorie", false, "CALORIE");
        public static final Property HeartRateValue = new Property(12, Integer.class, "heartRateValue", false, "HEART_RATE_VALUE");
        public static final Property Step = new Property(13, Integer.class, "step", false, "STEP");
        public static final Property Type = new Property(14, Integer.class, "type", false, "TYPE");
        public static final Property Duration = new Property(15, Long.TYPE, "duration", false, "DURATION");
    }
}
