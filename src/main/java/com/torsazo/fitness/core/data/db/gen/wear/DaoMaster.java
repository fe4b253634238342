/*
 * Ties the five DAO classes of this schema to one SQLite database: the static helpers create or
 * drop all five tables, and the constructor registers each DAO class so every session made by
 * newSession gets a config for it.
 */
package com.torsazo.fitness.core.data.db.gen.wear;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1011): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed with the database to the base class in the constructor.
     */
    public static final int SCHEMA_VERSION = 1011;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A failing CREATE throws and stops the remaining calls, leaving the tables made before it
        // in place.
        ItemDao.createTable(db, ifNotExists);
        HeartRateDao.createTable(db, ifNotExists);
        ControlTimeDao.createTable(db, ifNotExists);
        StepsDao.createTable(db, ifNotExists);
        LocationsDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ItemDao.dropTable(db, ifExists);
        HeartRateDao.dropTable(db, ifExists);
        ControlTimeDao.dropTable(db, ifExists);
        StepsDao.dropTable(db, ifExists);
        LocationsDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here, before any newSession call, because each session looks up
        // every DAO's config in daoConfigMap.
        registerDaoClass(ItemDao.class);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(ControlTimeDao.class);
        registerDaoClass(StepsDao.class);
        registerDaoClass(LocationsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to session-scoped identity, so one session returns the same object for the same
        // key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
