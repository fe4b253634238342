// Stand-in for the ORM's database wrapper (DBFlow DatabaseWrapper, obfuscated as c.d.a.a.g.a.h; not served).
package c.d.a.a.g.a;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * An open SQLite database as the migrations and existence checks see it.
 */
public class h {
    private final SQLiteDatabase database;

    public h(SQLiteDatabase database) {
        this.database = database;
    }

    /** execSQL. */
    public void a(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }
}
