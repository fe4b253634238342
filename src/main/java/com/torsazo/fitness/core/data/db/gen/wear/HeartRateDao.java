/*
 * Maps HeartRate entities to and from the HEART_RATE SQLite table through greenDAO's AbstractDao.
 * Static createTable and dropTable manage the schema. bindValues writes an entity's six values
 * into an insert or update statement, and the read methods rebuild entities and keys from cursor
 * columns in the same order. updateKeyAfterInsert writes the database-assigned row id back to the
 * entity so that getKey can return it.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class HeartRateDao extends AbstractDao<HeartRate, Long> {

    public static final String TABLENAME = "HEART_RATE";


    public HeartRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty prefix makes the CREATE fail if the table already exists; "IF NOT EXISTS "
        // makes it a no-op instead.
        String constraint = ifNotExists?"IF NOT EXISTS ":"";
        // Column order here must stay aligned with Properties, the bind indexes and the cursor
        // offsets below.
        db.execSQL("CREATE TABLE " + constraint + "\'HEART_RATE\' (" + "\'_id\' INTEGER PRIMARY KEY AUTOINCREMENT ," + "\'TIME\' INTEGER NOT NULL ," + "\'ITEM_ID\' TEXT," + "\'ACCOUNT_ID\' TEXT," + "\'IS_SYNC\' INTEGER NOT NULL ," + "\'VALUE\' INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists?"IF EXISTS ":"") + "\'HEART_RATE\'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HeartRate entity) {
        // Clears values from the previously bound entity, so any column skipped for null is
        // written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving _id unbound for a null id lets AUTOINCREMENT choose the row id.
        if(id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getTime());
        String itemId = entity.getItemId();
        if(itemId != null) {
            stmt.bindString(3, itemId);
        }

        String accountId = entity.getAccountId();
        if(accountId != null) {
            stmt.bindString(4, accountId);
        }

        // The boolean is stored as 1 or 0 in IS_SYNC and read back as non-zero meaning true.
        stmt.bindLong(5, entity.isSync()?1L:0L);
        // getValue() goes into the VALUE column, bind index 6 and cursor offset 5.
        stmt.bindLong(6, entity.getValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block. A NULL there gives a null
        // key instead of 0.
        return cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public HeartRate readEntity(Cursor cursor, int offset) {
        // Reads the six columns from offset to offset + 5 into a new entity. ITEM_ID and
        // ACCOUNT_ID map NULL to null.
        HeartRate entity = new HeartRate(cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0)), cursor.getLong(offset + 1), cursor.isNull(offset + 2)?null:cursor.getString(offset + 2), cursor.isNull(offset + 3)?null:cursor.getString(offset + 3), cursor.getShort(offset + 4) != 0, cursor.getInt(offset + 5));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HeartRate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0)));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2)?null:cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3)?null:cursor.getString(offset + 3));
        entity.setSync(cursor.getShort(offset + 4) != 0);
        entity.setValue(cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(HeartRate entity, long rowId) {
        // Stores the generated row id on the entity so later updates and getKey use it.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(HeartRate entity) {
        // Returns null both for a null entity and for one with no id yet.
        return entity != null?entity.getId():null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Property ordinals match the cursor offsets used in readKey and readEntity.
     */
    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Time = new Property(1, Long.TYPE, "time", false, "TIME");
        public static final Property ItemId = new Property(2, String.class, "itemId", false, "ITEM_ID");
        public static final Property AccountId = new Property(3, String.class, "accountId", false, "ACCOUNT_ID");
        public static final Property IsSync = new Property(4, Boolean.TYPE, "isSync", false, "IS_SYNC");
        public static final Property Value = new Property(5, Integer.TYPE, "value", false, "VALUE");
    }
}
