/*
 * Step from schema 1015 to 1016 that adds SESSION_MODE to RECORD and returns 1016; nextMigration
 * points back to AddDeviceIdMigration, the 1014 to 1015 step.
 */
package com.torsazo.fitness.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.sport.data.db.migration.Migration;
import com.torsazo.fitness.sport.data.db.migration.MigrationStep;

public class AddSessionModeMigration extends Migration {

    @Override
    public int migrate(SQLiteDatabase db, int fromVersion) {
        beforeMigrate(db,fromVersion);

        addRecordSessionMode(db);

        return getToVersion();
    }

    @Override
    public MigrationStep nextMigration() {
        return new AddDeviceIdMigration();
    }

    private void addRecordSessionMode(SQLiteDatabase db) {
        // The DEFAULT clause makes rows already in RECORD, and later inserts that omit the column,
        // read -1.
        db.execSQL("ALTER TABLE RECORD ADD COLUMN SESSION_MODE INTEGER DEFAULT -1");
    }


    @Override
    public int getFromVersion() {
        return 1015;
    }

    public int getToVersion() {
        return 1016;
    }
}
