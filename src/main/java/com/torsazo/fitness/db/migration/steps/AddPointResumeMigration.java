/*
 * Step from schema 1012 to 1013 that adds a RESUME column to POINT after beforeMigrate and returns
 * 1013; nextMigration points back to SportRecordMigration, the 1011 to 1012 step.
 */
package com.torsazo.fitness.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.sport.data.db.migration.Migration;
import com.torsazo.fitness.sport.data.db.migration.MigrationStep;

public class AddPointResumeMigration extends Migration {
    @Override
    public int migrate(SQLiteDatabase db, int fromVersion) {
        beforeMigrate(db, fromVersion);

        addResumeColumn(db);

        return getToVersion();
    }

    @Override
    public MigrationStep nextMigration() {
        return new SportRecordMigration();
    }

    private void addResumeColumn(SQLiteDatabase db) {
        // ADD COLUMN fails if RESUME already exists, so this step must not run twice on one
        // database.
        db.execSQL("ALTER TABLE POINT ADD COLUMN RESUME INT(0) ");
    }

    @Override
    public int getFromVersion() {
        return 1012;
    }

    public int getToVersion() {
        return 1013;
    }
}
