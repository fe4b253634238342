// Stand-in for the ORM's query builder (DBFlow SQLite.selectCountOf().from().where(); not served).
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * SELECT COUNT(*) FROM a table WHERE conditions.
 */
public class SQLite {
    private String table;
    private OperatorGroup where = OperatorGroup.clause();

    private SQLite() {
    }

    public static SQLite selectCountOf() {
        return new SQLite();
    }

    /**
     * Returns this same builder, unlike DBFlow, where selectCountOf gives a Select and from gives
     * a separate From query.
     */
    public SQLite from(Class<?> modelClass) {
        table = FlowManager.getTableName(modelClass);
        return this;
    }

    public SQLite where(OperatorGroup conditions) {
        where = conditions;
        return this;
    }

    /** Whether the count is above 0. */
    public boolean hasData(DatabaseWrapper wrapper) {
        String condition = where.getQuery();
        String sql = "SELECT COUNT(*) FROM " + table + (condition.isEmpty() ? "" : " WHERE " + condition);
        try (Cursor cursor = wrapper.rawQuery(sql, where.getArgs())) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
