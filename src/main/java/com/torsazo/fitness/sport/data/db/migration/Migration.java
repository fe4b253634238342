/*
 * Abstract upgrade step that leaves the MigrationStep methods to subclasses. It adds
 * beforeMigrate, which runs the previous step of the chain when the database starts below that
 * step's target version.
 */
package com.torsazo.fitness.sport.data.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the upgrade steps. The steps chain backwards through nextMigration, so beforeMigrate
 * first brings a database that is older than this step's starting point up to it.
 */
public abstract class Migration implements MigrationStep {

    protected void beforeMigrate(SQLiteDatabase db, int fromVersion) {
        MigrationStep previous = nextMigration();
        // Example: this step covers 2 to 3 and the previous step 1 to 2. fromVersion 1 runs the
        // previous step, since 2 > 1, while fromVersion 2 skips it. The version the previous step
        // returns is not read.
        if (previous != null && previous.getToVersion() > fromVersion) {
            previous.migrate(db, fromVersion);
        }
    }
}
