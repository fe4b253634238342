/*
 * Open helper for the main DaoMaster schema that hands creation and upgrades to the migration
 * steps. onUpgrade picks a single step by newVersion and runs it with oldVersion as fromVersion; a
 * newVersion that matches no case changes nothing.
 */
package com.torsazo.fitness.db.migration.steps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.core.data.db.gen.DaoMaster;

public class MigrationOpenHelper extends DaoMaster.DevOpenHelper {
    
    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    
    /**
     * A new database gets the tables of schema 1012, then the later steps of the chain.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        // With SCHEMA_VERSION 1016, for example, this runs only AddSessionModeMigration on the
        // tables just created.
        onUpgrade(db, 1012, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only newVersion is switched on: an upgrade from 1013 to 1016 runs just the 1015 to 1016
        // step, which receives 1013 as fromVersion.
        switch (newVersion) {
            case 1011: {
                (new InitialSchemaMigration()).migrate(db, oldVersion);
                break;
            }
            case 1012: {
                (new SportRecordMigration()).migrate(db, oldVersion);
                break;
            }
            case 1013: {
                (new AddPointResumeMigration()).migrate(db, oldVersion);
                break;
            }
            case 1014: {
                (new AddSwimColumnsMigration()).migrate(db, oldVersion);
                break;
            }
            case 1015: {
                (new AddDeviceIdMigration()).migrate(db, oldVersion);
                break;
            }
            case 1016: {
                (new AddSessionModeMigration()).migrate(db, oldVersion);
                break;
            }
        }
    }
}
