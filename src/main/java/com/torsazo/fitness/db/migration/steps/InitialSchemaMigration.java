/*
 * Step from version 1 to 1011 that skips beforeMigrate and ignores fromVersion: it drops and
 * recreates every gen.wear table, which erases their rows, and returns 1011. nextMigration returns
 * null, which ends the chain.
 */
package com.torsazo.fitness.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.core.data.db.gen.wear.DaoMaster;
import com.torsazo.fitness.sport.data.db.migration.Migration;
import com.torsazo.fitness.sport.data.db.migration.MigrationStep;

public class InitialSchemaMigration extends Migration {
    
    @Override
    public int migrate(SQLiteDatabase db, int fromVersion) {
        // The true flags let dropping and creating succeed whether or not the tables already
        // exist.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, true);
        return getToVersion();
    }
    
    @Override
    public int getFromVersion() {
        return 1;
    }
    
    public int getToVersion() {
        return 1011;
    }
    
    @Override
    public MigrationStep nextMigration() {
        return null;
    }
}
