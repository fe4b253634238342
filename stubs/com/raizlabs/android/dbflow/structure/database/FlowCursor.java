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

    public static FlowCursor from(Cursor cursor) {
        return cursor instanceof FlowCursor ? (FlowCursor) cursor : new FlowCursor(cursor);
    }

    private boolean isMissing(int index) {
        return index == -1 || isNull(index);
    }

    public String getStringOrDefault(String column, String defValue) {
        int index = getColumnIndex(column);
        return isMissing(index) ? defValue : getString(index);
    }

    /** Null when missing. */
    public String getStringOrDefault(String column) {
        return getStringOrDefault(column, null);
    }

    public int getIntOrDefault(String column, int defValue) {
        int index = getColumnIndex(column);
        return isMissing(index) ? defValue : getInt(index);
    }

    /** 0 when missing. */
    public int getIntOrDefault(String column) {
        return getIntOrDefault(column, 0);
    }

    /** 0 when missing. */
    public long getLongOrDefault(String column) {
        int index = getColumnIndex(column);
        return isMissing(index) ? 0L : getLong(index);
    }
}
