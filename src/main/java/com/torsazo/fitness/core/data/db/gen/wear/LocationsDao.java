/*
 * Converts between Locations objects and LOCATIONS rows for the greenDAO base class: bindValues
 * writes an entity into a prepared statement, readKey and the two readEntity methods read a cursor
 * row back, and updateKeyAfterInsert puts the new row id into the object. DaoMaster calls the
 * static createTable and dropTable. The Property ordinals, the CREATE column order and the cursor
 * offsets all number the columns 0 to 7, while statement bind indexes are one higher.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps Locations to the LOCATIONS table. The key is the nullable Long id stored in column _id.
 */
public class LocationsDao extends AbstractDao<Locations, Long> {

    /**
     * createTable and dropTable spell the name out instead of using this constant, so all three
     * must change together.
     */
    public static final String TABLENAME = "LOCATIONS";

    /**
     * Properties of entity Locations.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key column _id; each ordinal here is the cursor
         * offset used for that column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");

        /**
         * 时间
         */
        public final static Property Time = new Property(1, Long.TYPE, "time", false, "TIME");

        public final static Property ItemId = new Property(2, String.class, "itemId", false, "ITEM_ID");
        /**
         * 用户注册ID
         */
        public final static Property AccountId = new Property(3, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property IsSync = new Property(4, Boolean.TYPE, "isSync", false, "IS_SYNC");
        public final static Property Lat = new Property(5, Double.TYPE, "lat", false, "LAT");
        public final static Property Lon = new Property(6, Double.TYPE, "lon", false, "LON");

        /**
         * 精确度
         */
        public final static Property Acc = new Property(7, Float.TYPE, "acc", false, "ACC");
    }

    public LocationsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ITEM_ID and ACCOUNT_ID are the only columns besides _id without NOT NULL, matching the
        // null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "'LOCATIONS' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TIME' INTEGER NOT NULL ," + // 1: time
                "'ITEM_ID' TEXT," + // 2: itemId
                "'ACCOUNT_ID' TEXT," + // 3: accountId
                "'IS_SYNC' INTEGER NOT NULL ," + // 4: isSync
                "'LAT' REAL NOT NULL ," + // 5: lat
                "'LON' REAL NOT NULL ," + // 6: lon
                "'ACC' REAL NOT NULL );"); // 7: acc
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no such table, execSQL throws an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LOCATIONS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Locations entity) {
        // A cached statement may still hold the previous entity's values, and the null fields
        // skipped below would keep them without this clear.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the key; column offset n binds at index n+1,
        // e.g. id at 1 and acc at 8.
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
        // true is stored as 1, false as 0.
        stmt.bindLong(5, entity.isSync() ? 1L : 0L);
        stmt.bindDouble(6, entity.getLat());
        stmt.bindDouble(7, entity.getLon());
        stmt.bindDouble(8, entity.getAcc());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, giving null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Locations readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so they need not begin at 0;
        // IS_SYNC reads as true for any non-zero value.
        Locations entity = new Locations(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountId
                cursor.getShort(offset + 4) != 0, // isSync
                cursor.getDouble(offset + 5), // lat
                cursor.getDouble(offset + 6), // lon
                cursor.getFloat(offset + 7) // acc
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Locations entity, int offset) {
        // Refills an existing object with the same offsets and null rules as the factory form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSync(cursor.getShort(offset + 4) != 0);
        entity.setLat(cursor.getDouble(offset + 5));
        entity.setLon(cursor.getDouble(offset + 6));
        entity.setAcc(cursor.getFloat(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Locations entity, long rowId) {
        // Copies the new rowid into the entity, so after the first insert into a new, empty table
        // getId returns 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Locations entity) {
        // A null entity yields null rather than throwing.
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
        // true tells the base class this entity can be changed in place, which
        // updateKeyAfterInsert and the refilling readEntity need.
        return true;
    }

}
