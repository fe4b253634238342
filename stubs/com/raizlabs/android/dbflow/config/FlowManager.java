// Stand-in for the ORM's FlowManager (DBFlow FlowManager; not served).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import app.data.model.DataPointTable;
import app.data.model.DataSessionTable;
import app.data.model.DataSourceAdapter;
import app.data.model.DataSourceV1;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Entry point of the ORM: the application context given to init, and the model adapters of the
 * app's database, looked up by model class.
 */
public final class FlowManager {
    private static Context context;
    private static DatabaseDefinition database;

    private FlowManager() {
    }

    /**
     * Keeps the application context for getContext().
     */
    public static void init(Context ctx) {
        // Only keeps the context here; the model adapters are built on the first lookup through
        // holder(). DBFlow's init also loads the generated database holders.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Throws IllegalStateException before init.
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return context;
    }

    /**
     * Throws IllegalArgumentException for a class with no adapter.
     */
    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<?> adapter = holder().adapters.get(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("No model adapter for " + modelClass.getName());
        }
        return (ModelAdapter<T>) adapter;
    }

    /**
     * The table name, quoted with backticks as the adapters give it.
     */
    public static String getTableName(Class<?> modelClass) {
        String name = holder().tableNames.get(modelClass);
        if (name == null) {
            throw new IllegalArgumentException("No table for " + modelClass.getName());
        }
        return name;
    }

    /**
     * The generated database holder of the app: its adapters, and the first version of the
     * data source row, which shares the data_source table.
     */
    private static synchronized DatabaseDefinition holder() {
        if (database == null) {
            DatabaseDefinition db = new DatabaseDefinition();
            new DataPointTable(db);
            new DataSessionTable(db);
            new DataSourceAdapter(db);
            db.tableNames.put(DataSourceV1.class, "`data_source`");
            database = db;
        }
        return database;
    }
}
