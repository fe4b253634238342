/*
 * Step from schema 1014 to 1015: after beforeMigrate it adds a text DEVICE_ID column to RECORD and
 * a TIMESTAMP column to POINT, then returns 1015. nextMigration points to the 1013 to 1014 step,
 * so following nextMigration walks toward older versions.
 */
package com.torsazo.fitness.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.sport.data.db.migration.Migration;
import com.torsazo.fitness.sport.data.db.migration.MigrationStep;

public class AddDeviceIdMigration extends Migration {

    private void addRecordDeviceId(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE RECORD ADD COLUMN DEVICE_ID TEXT");
    }

    @Override
    public int migrate(SQLiteDatabase db, int fromVersion) {
        beforeMigrate(db, fromVersion);

        addRecordDeviceId(db);

        addPointTimestamp(db);

        return getToVersion();
    }

    @Override
    public MigrationStep nextMigration() {
        return new AddSwimColumnsMigration();
    }

    private void addPointTimestamp(SQLiteDatabase db) {
        // Existing POINT rows read NULL here, since the (0) is part of the type name and no
        // DEFAULT is given.
        db.execSQL("ALTER TABLE POINT ADD COLUMN TIMESTAMP INT(0) ");
    }

    @Override
    public int getFromVersion() {
        return 1014;
    }

    public int getToVersion() {
        return 1015;
    }
}
