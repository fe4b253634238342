/*
 * Step from schema 1013 to 1014 that adds swim columns, four to POINT and then four to RECORD, and
 * returns 1014. nextMigration points back to AddPointResumeMigration, the 1012 to 1013 step.
 */
package com.torsazo.fitness.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.sport.data.db.migration.Migration;
import com.torsazo.fitness.sport.data.db.migration.MigrationStep;

public class AddSwimColumnsMigration extends Migration {

    private void addRecordSwimColumns(SQLiteDatabase db) {
        // The -1 in REAL(-1) and INT(-1) is part of the declared type, not a default, so existing
        // rows hold NULL in these columns.
        db.execSQL("ALTER TABLE RECORD ADD COLUMN SWIM_TRIPS REAL(-1) ");
        db.execSQL("ALTER TABLE RECORD ADD COLUMN SWIM_DISTANCE INT(-1) ");
        db.execSQL("ALTER TABLE RECORD ADD COLUMN SWIM_POOL_LENGTH INT(-1) ");
        db.execSQL("ALTER TABLE RECORD ADD COLUMN SWIM_STROKE INT(-1) ");
    }

    @Override
    public int migrate(SQLiteDatabase db, int fromVersion) {
        beforeMigrate(db, fromVersion);

        // Each ALTER runs as its own statement, so a failure midway leaves the earlier columns in
        // place unless an enclosing transaction rolls them back.
        addPointSwimColumns(db);
        addRecordSwimColumns(db);

        return getToVersion();
    }

    private void addPointSwimColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE POINT ADD COLUMN SWIM_TRIPS REAL(-1) ");
        db.execSQL("ALTER TABLE POINT ADD COLUMN SWIM_DISTANCE INT(-1) ");
        db.execSQL("ALTER TABLE POINT ADD COLUMN SWIM_STROKE INT(-1) ");
        db.execSQL("ALTER TABLE POINT ADD COLUMN SWIM_TYPE INT(-1) ");
    }

    @Override
    public MigrationStep nextMigration() {
        return new AddPointResumeMigration();
    }

    @Override
    public int getFromVersion() {
        return 1013;
    }

    public int getToVersion() {
        return 1014;
    }
}
