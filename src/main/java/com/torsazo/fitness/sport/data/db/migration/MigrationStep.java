/*
 * Contract for one link of the schema upgrade chain. Each link points to its predecessor through
 * nextMigration, so the chain can be walked backwards from the newest step.
 */
package com.torsazo.fitness.sport.data.db.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the schema upgrade chain: migrates from getFromVersion to getToVersion.
 */
public interface MigrationStep {

    /** Runs the step and returns the version it leaves the database at. */
    int migrate(SQLiteDatabase db, int fromVersion);

    int getFromVersion();

    int getToVersion();

    /** The step before this one in the chain, or null for the first. */
    MigrationStep nextMigration();
}
