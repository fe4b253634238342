// Stand-in for the ORM's query builder (DBFlow SQLite.selectCountOf().from().where(), obfuscated as c.d.a.a.f.a.r; not served).
package c.d.a.a.f.a;

import android.database.Cursor;

import c.d.a.a.b.n;
import c.d.a.a.g.a.h;

/**
 * SELECT COUNT(*) FROM a table WHERE conditions.
 */
public class r {
    private String table;
    private o where = o.i();

    private r() {
    }

    /** selectCountOf(). */
    public static r a() {
        return new r();
    }

    /** from. */
    public r a(Class<?> modelClass) {
        table = n.e(modelClass);
        return this;
    }

    /** where. */
    public r a(o conditions) {
        where = conditions;
        return this;
    }

    /** hasData: whether the count is above 0. */
    public boolean b(h wrapper) {
        String condition = where.getQuery();
        String sql = "SELECT COUNT(*) FROM " + table + (condition.isEmpty() ? "" : " WHERE " + condition);
        try (Cursor cursor = wrapper.rawQuery(sql, where.getArgs())) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
