/*
 * Converts between Steps objects and STEPS rows the same way LocationsDao does for locations, with
 * six columns: key, time, item id, account id, sync flag and a long value. bindValues fills a
 * prepared statement, readKey and readEntity read cursor rows, and updateKeyAfterInsert stores the
 * assigned row id back in the object.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Keyed by the nullable Long id held in column _id.
 */
public class StepsDao extends AbstractDao<Steps, Long> {

    /**
     * The SQL below repeats the name as a literal rather than reading this constant.
     */
    public static final String TABLENAME = "STEPS";

    /**
     * Properties of entity Steps.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 double as the cursor offsets in readEntity, and each bind index is the
         * ordinal plus 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        /***
         * 时间
         */
        public final static Property Time = new Property(1, Long.TYPE, "time", false, "TIME");
        public final static Property ItemId = new Property(2, String.class, "itemId", false, "ITEM_ID");
        /**
         * 用户注册ID
         */
        public final static Property AccountId = new Property(3, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property IsSync = new Property(4, Boolean.TYPE, "isSync", false, "IS_SYNC");

        /**
         * 步数
         */
        public final static Property Value = new Property(5, Long.TYPE, "value", false, "VALUE");
    }

    public StepsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order has to follow the ordinals, since every read and write here addresses
        // columns by position.
        db.execSQL("CREATE TABLE " + constraint + "'STEPS' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TIME' INTEGER NOT NULL ," + // 1: time
                "'ITEM_ID' TEXT," + // 2: itemId
                "'ACCOUNT_ID' TEXT," + // 3: accountId
                "'IS_SYNC' INTEGER NOT NULL ," + // 4: isSync
                "'VALUE' INTEGER NOT NULL );"); // 5: value
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only when ifExists is true; otherwise dropping a missing table
        // throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STEPS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Steps entity) {
        // Needed because a null itemId or accountId is skipped below and would otherwise keep a
        // value bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id goes in as NULL, letting AUTOINCREMENT choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTime());

        String itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(4, accountId);
        }
        stmt.bindLong(5, entity.isSync() ? 1L : 0L);
        // Bound as a long, matching the long field and the getLong read at offset 5.
        stmt.bindLong(6, entity.getValue());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Steps readEntity(Cursor cursor, int offset) {
        // Any non-zero IS_SYNC short reads as true; only _id, ITEM_ID and ACCOUNT_ID are checked
        // for NULL.
        Steps entity = new Steps(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountId
                cursor.getShort(offset + 4) != 0, // isSync
                cursor.getLong(offset + 5) // value
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Steps entity, int offset) {
        // Overwrites every field of the passed object, so no earlier value survives the call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSync(cursor.getShort(offset + 4) != 0);
        entity.setValue(cursor.getLong(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Steps entity, long rowId) {
        // rowId is the id SQLite just assigned; returning it also hands it to the base class.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Steps entity) {
        // Gives null both for a null entity and for one whose id is unset.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
