/*
 * Wraps an open database in a fresh session of the gen.wear DaoMaster, used to read the old wear
 * tables, and caches nothing between calls.
 */
package com.torsazo.fitness.db.migration;

import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.core.data.db.gen.wear.DaoMaster;
import com.torsazo.fitness.core.data.db.gen.wear.DaoSession;

public class WearSessionFactory {
    
    public static DaoSession newWearSession(SQLiteDatabase database) {
        DaoMaster master = new DaoMaster(database);
        return master.newSession();
    }
}
