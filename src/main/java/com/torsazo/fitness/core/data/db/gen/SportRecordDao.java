/*
 * Converts between SportRecord objects and RECORD rows for greenDAO: createTable and dropTable
 * manage the table, bindValues copies an entity into an insert or update statement, and the
 * readEntity methods build or refill an entity from cursor columns. Those paths share one column
 * order, _id first and VERSION last, recorded as the Properties ordinals. Nullable fields bind
 * only when set, so a null becomes a NULL column, while the four primitives bind always. After an
 * insert, updateKeyAfterInsert puts the new row id on the entity so getKey finds it.
 */
package com.torsazo.fitness.core.data.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps the RECORD table of schema 1012; the swim, device and session mode columns are added by the
 * later migration steps and are read and written by RecordStore.
 */
public class SportRecordDao extends AbstractDao<SportRecord, Long> {

    public static final String TABLENAME = "RECORD";

    /**
     * greenDAO passes the config holding the session's identity scope; DaoSession clones it per
     * session.
     */
    public SportRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating over an existing RECORD table throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Names are quoted, which lets the keyword INDEX serve as a column name. INDEX, STATUS,
        // UPLOADED and TIME are NOT NULL and match the four primitive fields; changing this order
        // means changing every bind slot and cursor offset below.
        db.execSQL("CREATE TABLE " + constraint + "\'RECORD\' (" +
                "\'_id\' INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\'LABEL\' TEXT ," +
                "\'INDEX\' INTEGER NOT NULL ," +
                "\'VALUE\' INTEGER ," +
                "\'CALIBRATION\' REAL ," +
                "\'SOURCE\' TEXT ," +
                "\'STATUS\' INTEGER NOT NULL ," +
                "\'UPLOADED\' INTEGER NOT NULL ," +
                "\'START_TIME\' INTEGER ," +
                "\'SPORT_POINT_ID\' INTEGER ," +
                "\'ITEM_ID\' INTEGER ," +
                "\'TIME\' INTEGER NOT NULL ," +
                "\'AVERAGE_VALUE\' INTEGER ," +
                "\'SCORE\' REAL ," +
                "\'RANK\' INTEGER ," +
                "\'ZONE\' INTEGER ," +
                "\'REMARK\' TEXT ," +
                "\'WEIGHT\' REAL ," +
                "\'LOW_COUNT\' INTEGER ," +
                "\'HIGH_COUNT\' INTEGER ," +
                "\'REST_COUNT\' INTEGER ," +
                "\'ACCOUNT_ID\' TEXT ," +
                "\'VERSION\' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // DevOpenHelper reaches this with ifExists true through dropAllTables; with false it
        // throws if RECORD is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\'RECORD\'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SportRecord entity) {
        // clearBindings resets every slot to NULL, so a null field skipped below writes NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL and SQLite's AUTOINCREMENT picks the key; a set id is written
        // as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String label = entity.getLabel();
        if (label != null) {
            // Strings bind as text; a null label leaves LABEL NULL.
            stmt.bindString(2, label);
        }
        // index, status, uploaded and time are primitives, bound with no null check; they feed the
        // NOT NULL columns.
        stmt.bindLong(3, entity.getIndex());
        Integer value = entity.getValue();
        if (value != null) {
            stmt.bindLong(4, value);
        }
        Float calibration = entity.getCalibration();
        if (calibration != null) {
            // Float fields widen to double for bindDouble; the widening is exact, so a value read
            // back through getFloat equals the float written.
            stmt.bindDouble(5, calibration);
        }
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }
        stmt.bindLong(7, entity.getStatus());
        // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
        stmt.bindLong(8, entity.isUploaded() ? 1L : 0L);
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(9, startTime);
        }
        Long sportPointId = entity.getSportPointId();
        if (sportPointId != null) {
            // SPORT_POINT_ID is bound as a plain number; nothing here checks that a POINT row with
            // that id exists.
            stmt.bindLong(10, sportPointId);
        }
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(11, itemId);
        }
        // Slot 12 is TIME, ordinal 11: bind slots always run one above the Properties ordinal.
        stmt.bindLong(12, entity.getTime());
        Integer averageValue = entity.getAverageValue();
        if (averageValue != null) {
            stmt.bindLong(13, averageValue);
        }
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(14, score);
        }
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(15, rank);
        }
        Integer zone = entity.getZone();
        if (zone != null) {
            stmt.bindLong(16, zone);
        }
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(17, remark);
        }
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(18, weight);
        }
        Integer lowCount = entity.getLowCount();
        if (lowCount != null) {
            stmt.bindLong(19, lowCount);
        }
        Integer highCount = entity.getHighCount();
        if (highCount != null) {
            stmt.bindLong(20, highCount);
        }
        Integer restCount = entity.getRestCount();
        if (restCount != null) {
            stmt.bindLong(21, restCount);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            // ACCOUNT_ID is the fourth text column, after LABEL, SOURCE and REMARK.
            stmt.bindString(22, accountId);
        }
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(23, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at offset; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SportRecord readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+22 in table order and passes them straight to the
        // 23-argument constructor, argument k from column offset+k-1. With offset 0, UPLOADED
        // comes from column 7 and VERSION from column 22; with offset 5, VERSION comes from 27.
        // The four NOT NULL columns are read without isNull checks.
        return new SportRecord(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6),
                cursor.getShort(offset + 7) != 0,
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10),
                cursor.getLong(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17),
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18),
                cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19),
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20),
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
                cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
    }

    @Override
    public void readEntity(Cursor cursor, SportRecord entity, int offset) {
        // Refills an existing instance from the same columns, setting all 23 fields, nulls
        // included, so no value from before the refresh survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLabel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCalibration(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        // UPLOADED has no null check because it is NOT NULL, and only 0 reads back as false.
        entity.setUploaded(cursor.getShort(offset + 7) != 0);
        entity.setStartTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSportPointId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setItemId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        // TIME is likewise NOT NULL and goes to the primitive setter directly.
        entity.setTime(cursor.getLong(offset + 11));
        entity.setAverageValue(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setScore(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setRank(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setZone(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRemark(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWeight(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setLowCount(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setHighCount(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setRestCount(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAccountId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVersion(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
    }

    @Override
    protected Long updateKeyAfterInsert(SportRecord entity, long rowId) {
        // Stores the rowid SQLite returned on the entity, so later updates and deletes by key
        // reach the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SportRecord entity) {
        // Null for a null entity and for one whose id is still unset.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset and is one below its bind slot; the true
         * flag marks _id as primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Label = new Property(1, String.class, "label", false, "LABEL");
        /**
         * Integer.TYPE, Boolean.TYPE and Long.TYPE mark the primitive NOT NULL fields INDEX,
         * STATUS, UPLOADED and TIME; boxed classes mark nullable ones.
         */
        public static final Property Index = new Property(2, Integer.TYPE, "index", false, "INDEX");
        public static final Property Value = new Property(3, Integer.class, "value", false, "VALUE");
        public static final Property Calibration = new Property(4, Float.class, "calibration", false, "CALIBRATION");
        public static final Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public static final Property Status = new Property(6, Integer.TYPE, "status", false, "STATUS");
        /**
         * Boolean property backed by an INTEGER column holding 1 or 0.
         */
        public static final Property Uploaded = new Property(7, Boolean.TYPE, "uploaded", false, "UPLOADED");
        public static final Property StartTime = new Property(8, Long.class, "startTime", false, "START_TIME");
        public static final Property SportPointId = new Property(9, Long.class, "sportPointId", false, "SPORT_POINT_ID");
        public static final Property ItemId = new Property(10, Long.class, "itemId", false, "ITEM_ID");
        public static final Property Time = new Property(11, Long.TYPE, "time", false, "TIME");
        public static final Property AverageValue = new Property(12, Integer.class, "averageValue", false, "AVERAGE_VALUE");
        public static final Property Score = new Property(13, Float.class, "score", false, "SCORE");
        public static final Property Rank = new Property(14, Integer.class, "rank", false, "RANK");
        public static final Property Zone = new Property(15, Integer.class, "zone", false, "ZONE");
        public static final Property Remark = new Property(16, String.class, "remark", false, "REMARK");
        public static final Property Weight = new Property(17, Float.class, "weight", false, "WEIGHT");
        public static final Property LowCount = new Property(18, Integer.class, "lowCount", false, "LOW_COUNT");
        public static final Property HighCount = new Property(19, Integer.class, "highCount", false, "HIGH_COUNT");
        public static final Property RestCount = new Property(20, Integer.class, "restCount", false, "REST_COUNT");
        public static final Property AccountId = new Property(21, String.class, "accountId", false, "ACCOUNT_ID");
        public static final Property Version = new Property(22, Integer.class, "version", false, "VERSION");
    }
}
