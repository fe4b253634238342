// Stand-in for the ORM's model adapter (DBFlow ModelAdapter; not served).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps one model class to its table: SQL strings, statement binders and cursor loading.
 */
public abstract class ModelAdapter<T> {

    protected ModelAdapter(DatabaseDefinition databaseDefinition) {
        // The adapter registers itself here, while in DBFlow the generated database definition
        // adds each adapter it builds.
        databaseDefinition.addModelAdapter(this);
    }

    public abstract Class<T> getModelClass();

    /** The table name, quoted. */
    public abstract String getTableName();

    public abstract T newInstance();

    /** The insert with all columns. */
    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getUpdateStatementQuery();

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    /** From the given start index. */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    /** The compiled query unless the model leaves out a generated key. */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    /** The insert binding from index 0. */
    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    /** Models without a generated key ignore it. */
    public void updateAutoIncrement(T model, Number id) {
    }

    /** Null for models without a generated key. */
    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public SingleModelLoader<T> getSingleModelLoader() {
        return new SingleModelLoader<>(this);
    }

    /**
     * Loads the first row of a cursor into a new model and closes the cursor.
     */
    public static final class SingleModelLoader<T> {
        private final ModelAdapter<T> adapter;

        SingleModelLoader(ModelAdapter<T> adapter) {
            this.adapter = adapter;
        }

        /** Null when the cursor holds no row. */
        public T load(FlowCursor cursor) {
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                return model;
            } finally {
                cursor.close();
            }
        }
    }
}
