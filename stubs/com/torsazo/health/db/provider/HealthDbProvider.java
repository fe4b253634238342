// Stand-in for the health app's data provider (authority com.torsazo.health.db.provider, another
// app on the watch; not served): its data_point table over a local SQLite database.
package com.torsazo.health.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves content://com.torsazo.health.db.provider/data_point: query and insert. Nothing else
 * changes rows, so update and delete change none.
 */
public class HealthDbProvider extends ContentProvider {
    public static final String AUTHORITY = "com.torsazo.health.db.provider";
    private static final int DATA_POINT = 1;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "data_point", DATA_POINT);
        helper = new DbHelper(getContext());
        return true;
    }

    private String table(Uri uri) {
        if (matcher.match(uri) != DATA_POINT) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return "data_point";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Column names are quoted, since one of them is the keyword values.
        ContentValues quoted = new ContentValues();
        for (String key : values.keySet()) {
            Object value = values.get(key);
            if (value == null) {
                quoted.putNull("`" + key + "`");
            } else if (value instanceof Number) {
                quoted.put("`" + key + "`", ((Number) value).longValue());
            } else {
                quoted.put("`" + key + "`", value.toString());
            }
        }
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, quoted);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "health_provider.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `data_point`(`device_id` TEXT NOT NULL DEFAULT '', "
                    + "`wwid` TEXT, `type` INTEGER NOT NULL, `time_to` INTEGER NOT NULL, "
                    + "`time_from` INTEGER NOT NULL, `synced` INTEGER NOT NULL DEFAULT 0, "
                    + "`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `values` TEXT NOT NULL DEFAULT '')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
