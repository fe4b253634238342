// Stand-in for the ORM's content-resolver query helper (DBFlow ContentUtils, obfuscated as c.d.a.a.g.b.a_2; not served).
package c.d.a.a.g.b;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import c.d.a.a.f.a.o;

public final class a_2 {
    private a_2() {
    }

    /**
     * query: the conditions become the selection with their values as arguments; no columns
     * means all columns.
     */
    public static Cursor a(ContentResolver resolver, Uri uri, o where, String orderBy, String... columns) {
        String selection = where.getQuery();
        return resolver.query(uri, columns.length == 0 ? null : columns,
                selection.isEmpty() ? null : selection, selection.isEmpty() ? null : where.getArgs(), orderBy);
    }
}
