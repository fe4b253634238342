/*
 * Maps ControlTime entities to and from the CONTROL_TIME SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and bindValues writes an entity into a
 * statement. readKey and both readEntity methods read rows back from a cursor, all sharing one
 * fixed six-column order. After an insert, updateKeyAfterInsert stores the generated row id on the
 * entity, and getKey later reports it as the key.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ControlTimeDao extends AbstractDao<ControlTime, Long> {

    public static final String TABLENAME = "CONTROL_TIME";


    public ControlTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does not fail.
        String constraint = ifNotExists?"IF NOT EXISTS ":"";
        // This column order must match the Properties ordinals, the 1-based bind indexes and the
        // 0-based cursor offsets used below.
        db.execSQL("CREATE TABLE " + constraint + "\'CONTROL_TIME\' (" + "\'_id\' INTEGER PRIMARY KEY AUTOINCREMENT ," + "\'TIME\' INTEGER NOT NULL ," + "\'ITEM_ID\' TEXT," + "\'ACCOUNT_ID\' TEXT," + "\'IS_SYNC\' INTEGER NOT NULL ," + "\'TYPE\' INTEGER NOT NULL );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists?"IF EXISTS ":"") + "\'CONTROL_TIME\'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ControlTime entity) {
        // The statement is reused between entities, so clearing first makes a skipped null value
        // go in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound (NULL), so AUTOINCREMENT assigns the next row id.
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

        // IS_SYNC holds 1 or 0; the readers turn any non-zero value back into true.
        stmt.bindLong(5, entity.isSync()?1L:0L);
        // getValue() fills the TYPE column, and readEntity returns that column through setValue.
        stmt.bindLong(6, entity.getValue());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, for example 0 for a plain
        // query. A null _id yields a null key.
        return cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public ControlTime readEntity(Cursor cursor, int offset) {
        // Builds the entity from six consecutive columns starting at offset. Nullable text columns
        // become null, and NOT NULL columns are read directly.
        ControlTime entity = new ControlTime(cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0)), cursor.getLong(offset + 1), cursor.isNull(offset + 2)?null:cursor.getString(offset + 2), cursor.isNull(offset + 3)?null:cursor.getString(offset + 3), cursor.getShort(offset + 4) != 0, cursor.getInt(offset + 5));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ControlTime entity, int offset) {
        entity.setId(cursor.isNull(offset + 0)?null:Long.valueOf(cursor.getLong(offset + 0)));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2)?null:cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3)?null:cursor.getString(offset + 3));
        entity.setSync(cursor.getShort(offset + 4) != 0);
        entity.setValue(cursor.getInt(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(ControlTime entity, long rowId) {
        // Copies the row id from the insert onto the entity and returns it as the new key.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(ControlTime entity) {
        // A null entity, or one never inserted and without an id, gives a null key.
        return entity != null?entity.getId():null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Column descriptors for building queries. Each ordinal equals the column's position in
     * createTable and its cursor offset from the row start.
     */
    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Time = new Property(1, Long.TYPE, "time", false, "TIME");
        public static final Property ItemId = new Property(2, String.class, "itemId", false, "ITEM_ID");
        public static final Property AccountId = new Property(3, String.class, "accountId", false, "ACCOUNT_ID");
        public static final Property IsSync = new Property(4, Boolean.TYPE, "isSync", false, "IS_SYNC");
        public static final Property Type = new Property(5, Integer.TYPE, "type", false, "TYPE");
    }
}
