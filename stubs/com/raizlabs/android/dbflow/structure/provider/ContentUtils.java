// Stand-in for the ORM's content-resolver query helper (DBFlow ContentUtils; not served).
package com.raizlabs.android.dbflow.structure.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;

public final class ContentUtils {
    private ContentUtils() {
    }

    /**
     * The conditions become the selection with their values as arguments; no columns
     * means all columns.
     */
    public static Cursor query(ContentResolver resolver, Uri uri, OperatorGroup where, String orderBy, String... columns) {
        String selection = where.getQuery();
        return resolver.query(uri, columns.length == 0 ? null : columns,
                selection.isEmpty() ? null : selection, selection.isEmpty() ? null : where.getArgs(), orderBy);
    }
}
