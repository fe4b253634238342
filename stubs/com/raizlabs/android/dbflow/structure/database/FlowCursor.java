// Stand-in for the ORM's cursor wrapper (DBFlow FlowCursor; not served).
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * Column reads by name that give a default when the column is missing or NULL.
 */
public class FlowCursor extends CursorWrapper {

    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /** from. */
    public static FlowCursor a(Cursor cursor) {
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    private boolean isMissing(int index) {
        return index == -1 || isNull(index);
    }

    /** getStringOrDefault(column, default). */
    public String a(String column, String defValue) {
        int index = getColumnIndex(column);
        return isMissing(index) ? defValue : getString(index);
    }

    /** getStringOrDefault(column): null when missing. */
    public String c(String column) {
        return a(column, (String) null);
    }

    /** getIntOrDefault(column, default). */
    public int a(String column, int defValue) {
        int index = getColumnIndex(column);
        return isMissing(index) ? defValue : getInt(index);
    }

    /** getIntOrDefault(column): 0 when missing. */
    public int a(String column) {
        return a(column, 0);
    }

    /** getLongOrDefault(column): 0 when missing. */
    public long b(String column) {
        int index = getColumnIndex(column);
        return isMissing(index) ? 0L : getLong(index);
    }
}
