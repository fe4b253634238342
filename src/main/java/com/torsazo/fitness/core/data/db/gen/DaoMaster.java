/*
 * Ties the two DAOs to one SQLite database: createAllTables and dropAllTables run their DDL,
 * OpenHelper passes SCHEMA_VERSION to SQLiteOpenHelper so Android picks onCreate or onUpgrade, and
 * a DaoMaster on an open database registers both DAO classes so newSession can build a DaoSession
 * from their configs.
 */
package com.torsazo.fitness.core.data.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1016): knows all DAOs. createAllTables makes the tables as schema
 * 1012 has them; the later columns come from the migration steps.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising it makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
     */
    public static final int SCHEMA_VERSION = 1016;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SportRecordDao.createTable(db, ifNotExists);
        DbSportPointDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SportRecordDao.dropTable(db, ifExists);
        DbSportPointDao.dropTable(db, ifExists);
    }

    public abstract static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // False because onCreate runs only on a fresh database, where neither table exists
            // yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every RECORD and POINT row is lost; IF EXISTS keeps the drop from failing on a
            // missing table.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SportRecordDao.class);
        registerDaoClass(DbSportPointDao.class);
    }

    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session gives each session its own identity map, so one row loaded
        // twice in a session yields one object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
