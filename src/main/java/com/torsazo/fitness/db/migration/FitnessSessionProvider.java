/*
 * Opens fitness.db through MigrationOpenHelper, so creating or upgrading the schema runs its
 * migration steps, and wraps the database in greenDAO sessions. createSession builds a fresh
 * session over any open database; getSession opens the database once and returns that same session
 * on every later call.
 */
package com.torsazo.fitness.db.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.core.data.db.gen.DaoMaster;
import com.torsazo.fitness.core.data.db.gen.DaoSession;
import com.torsazo.fitness.db.migration.steps.MigrationOpenHelper;

public class FitnessSessionProvider {
    private static DaoSession sessionInstance;
    
    public static DaoSession createSession(SQLiteDatabase db) {
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static SQLiteDatabase openDatabase(Context context) {
        MigrationOpenHelper dbHelper = new MigrationOpenHelper(context.getApplicationContext(),
                "fitness.db", null);
        return dbHelper.getWritableDatabase();
    }
    
    /**
     * Synchronized so that concurrent first calls cannot open the database twice or build two
     * sessions.
     */
    public static synchronized DaoSession getSession(Context context) {
        if (sessionInstance == null) {
            sessionInstance = createSession(openDatabase(context));
        }
        return sessionInstance;
    }
}
