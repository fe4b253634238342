/*
 * Stores Item entities in the ITEM table through greenDAO's AbstractDao, with an autoincrementing
 * INTERNALID key and a separate text _id column that is unique and indexed. bindValues, both
 * readEntity methods and the Properties ordinals share one eighteen-column order. The entity's
 * accessors map onto columns by position, not by name, so getName() fills _id and getDescription()
 * fills ACCOUNT_ID. Inserts write the generated row id back through updateKeyAfterInsert, and
 * getKey returns it.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ItemDao extends AbstractDao<Item, Long> {

    public static final String TABLENAME = "ITEM";


    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statements.
        String constraint = ifNotExists?"IF NOT EXISTS ":"";
        // INTERNALID is the row key. _id is TEXT UNIQUE, so inserting a second item with an
        // already stored non-null name fails with a constraint error. SQLite treats NULLs as
        // distinct under UNIQUE, so several items may have a null _id.
        db.execSQL("CREATE TABLE " + constraint + "\'ITEM\' (" + "\'INTERNALID\' INTEGER PRIMARY KEY AUTOINCREMENT ," + "\'_id\' TEXT UNIQUE ," + "\'IS_SYNC\' INTEGER NOT NULL ," + "\'DELETED\' INTEGER NOT NULL ," + "\'START_TIME\' INTEGER," + "\'END_TIME\' INTEGER," + "\'TIMESTAMP\' INTEGER," + "\'KILO\' REAL NOT NULL ," + "\'SPEED\' REAL NOT NULL ," + "\'PACE\' REAL NOT NULL ," + "\'CALORIE\' INTEGER NOT NULL ," + "\'STEP\' INTEGER NOT NULL ," + "\'HEART\' INTEGER NOT NULL ," + "\'TIME\' INTEGER NOT NULL ," + "\'TARGET_VALUE\' REAL NOT NULL ," + "\'TARGET_TYPE\' INTEGER NOT NULL ," + "\'EXERCISE\' INTEGER NOT NULL ," + "\'ACCOUNT_ID\' TEXT);");
        // Creates the index IDX_ITEM__id on the text _id column. With ifNotExists false, a
        // repeated call fails here as well as on the table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_ITEM__id" + " ON "
                + "ITEM" + " (" + "_id" + ");");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists?"IF EXISTS ":"") + "\'ITEM\'";
        db.execSQL(sql);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // INTERNALID, the first column of the block, is the key.
        return cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Item entity) {
        // The statement is reused, so bindings are cleared first; any column skipped below for a
        // null value then reads as NULL rather than the previous item's value.
        stmt.clearBindings();
        Long internalid = entity.getId();
        // A null internal id leaves INTERNALID NULL, so SQLite assigns the next row id.
        if(internalid != null) {
            stmt.bindLong(1, internalid);
        }

        String id = entity.getName();
        if(id != null) {
            stmt.bindString(2, id);
        }

        // Booleans are stored as 1 or 0. isVisible() fills IS_SYNC and isSynced() fills DELETED;
        // readEntity returns them through setVisible and setSynced.
        stmt.bindLong(3, entity.isVisible()?1L:0L);
        stmt.bindLong(4, entity.isSynced()?1L:0L);
        // START_TIME, END_TIME and TIMESTAMP are nullable. A null Long is left unbound and reads
        // back as null; getSyncTime() supplies TIMESTAMP.
        Long startTime = entity.getStartTime();
        if(startTime != null) {
            stmt.bindLong(5, startTime);
        }

        Long endTime = entity.getEndTime();
        if(endTime != null) {
            stmt.bindLong(6, endTime);
        }

        Long timestamp = entity.getSyncTime();
        if(timestamp != null) {
            stmt.bindLong(7, timestamp);
        }

        // From here each getter fills the next column in order: getSpeed fills KILO, getDistance
        // fills SPEED, getCalories fills PACE, getSteps fills CALORIE, and so on up to getStatus
        // filling EXERCISE. readEntity offsets 7 to 16 reverse the same mapping.
        stmt.bindDouble(8, entity.getSpeed());
        stmt.bindDouble(9, entity.getDistance());
        stmt.bindDouble(10, entity.getCalories());
        stmt.bindLong(11, entity.getSteps());
        stmt.bindLong(12, entity.getHeartRate());
        stmt.bindLong(13, entity.getDuration());
        stmt.bindLong(14, entity.getTimestamp());
        stmt.bindDouble(15, entity.getWeight());
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getStatus());
        // getDescription() fills ACCOUNT_ID, the last column, which stays NULL when the value is
        // absent.
        String accountId = entity.getDescription();
        if(accountId != null) {
            stmt.bindString(18, accountId);
        }
    }

    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // Reads eighteen columns from offset. Cursor position offset + n holds bind index n + 1;
        // for example, offset + 11 is HEART, which bindValues filled from getHeartRate.
        Item entity = new Item(cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1)?null:cursor.getString(offset + 1), cursor.getShort(offset + 2) != 0, cursor.getShort(offset + 3) != 0, cursor.isNull(offset + 4)?null:Long.valueOf(cursor.getLong(offset + 4)), cursor.isNull(offset + 5)?null:Long.valueOf(cursor.getLong(offset + 5)), cursor.isNull(offset + 6)?null:Long.valueOf(cursor.getLong(offset + 6)), cursor.getFloat(offset + 7), cursor.getFloat(offset + 8), cursor.getFloat(offset + 9), cursor.getInt(offset + 10), cursor.getInt(offset + 11), cursor.getInt(offset + 12), cursor.getLong(offset + 13), cursor.getFloat(offset + 14), cursor.getInt(offset + 15), cursor.getInt(offset + 16), cursor.isNull(offset + 17)?null:cursor.getString(offset + 17));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        entity.setId(cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0)));
        entity.setName(cursor.isNull(offset + 1)?null:cursor.getString(offset + 1));
        entity.setVisible(cursor.getShort(offset + 2) != 0);
        entity.setSynced(cursor.getShort(offset + 3) != 0);
        entity.setStartTime(cursor.isNull(offset + 4)?null:Long.valueOf(cursor.getLong(offset + 4)));
        entity.setEndTime(cursor.isNull(offset + 5)?null:Long.valueOf(cursor.getLong(offset + 5)));
        entity.setSyncTime(cursor.isNull(offset + 6)?null:Long.valueOf(cursor.getLong(offset + 6)));
        entity.setSpeed(cursor.getFloat(offset + 7));
        entity.setDistance(cursor.getFloat(offset + 8));
        entity.setCalories(cursor.getFloat(offset + 9));
        entity.setSteps(cursor.getInt(offset + 10));
        entity.setHeartRate(cursor.getInt(offset + 11));
        entity.setDuration(cursor.getInt(offset + 12));
        entity.setTimestamp(cursor.getLong(offset + 13));
        entity.setWeight(cursor.getFloat(offset + 14));
        entity.setType(cursor.getInt(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setDescription(cursor.isNull(offset + 17)?null:cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(Item entity, long rowId) {
        // Stores the row id from the insert as the entity's internal id and returns it as the key.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(Item entity) {
        // Null-safe: a null entity, or one not yet inserted, gives a null key.
        return entity != null?entity.getId():null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals 0 to 17 equal the cursor offsets used above. Internalid is the primary-key
     * property, while Id refers to the unique text _id column.
     */
    public static class Properties {

        public static final Property Internalid = new Property(0, Long.class, "internalid", true, "INTERNALID");
        public static final Property Id = new Property(1, String.class, "id", false, "_id");
        public static final Property IsSync = new Property(2, Boolean.TYPE, "isSync", false, "IS_SYNC");
        public static final Property Deleted = new Property(3, Boolean.TYPE, "deleted", false, "DELETED");
        public static final Property StartTime = new Property(4, Long.class, "startTime", false, "START_TIME");
        public static final Property EndTime = new Property(5, Long.class, "endTime", false, "END_TIME");
        public static final Property Timestamp = new Property(6, Long.class, "timestamp", false, "TIMESTAMP");
        public static final Property Kilo = new Property(7, Float.TYPE, "kilo", false, "KILO");
        public static final Property Speed = new Property(8, Float.TYPE, "speed", false, "SPEED");
        public static final Property Pace = new Property(9, Float.TYPE, "pace", false, "PACE");
        public static final Property Calorie = new Property(10, Integer.TYPE, "calorie", false, "CALORIE");
        public static final Property Step = new Property(11, Integer.TYPE, "step", false, "STEP");
        public static final Property Heart = new Property(12, Integer.TYPE, "heart", false, "HEART");
        public static final Property Time = new Property(13, Long.TYPE, "time", false, "TIME");
        public static final Property TargetValue = new Property(14, Float.TYPE, "targetValue", false, "TARGET_VALUE");
        public static final Property TargetType = new Property(15, Integer.TYPE, "targetType", false, "TARGET_TYPE");
        public static final Property Exercise = new Property(16, Integer.TYPE, "exercise", false, "EXERCISE");
        public static final Property AccountId = new Property(17, String.class, "accountId", false, "ACCOUNT_ID");
    }
}
