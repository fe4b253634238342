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
        databaseDefinition.addModelAdapter(this);
    }

    /** getModelClass. */
    public abstract Class<T> c();

    /** getTableName, quoted. */
    public abstract String a();

    /** newInstance. */
    public abstract T f();

    /** getCompiledStatementQuery (all columns). */
    public abstract String i();

    /** getCreationQuery. */
    public abstract String j();

    /** getUpdateStatementQuery. */
    public abstract String o();

    /** exists. */
    public abstract boolean a(T model, DatabaseWrapper wrapper);

    /** getPrimaryConditionClause. */
    public abstract OperatorGroup a(T model);

    /** bindToUpdateStatement. */
    public abstract void a(DatabaseStatement statement, T model);

    /** bindToInsertStatement, from the given start index. */
    public abstract void a(DatabaseStatement statement, T model, int start);

    /** loadFromCursor. */
    public abstract void a(FlowCursor cursor, T model);

    /** getInsertStatementQuery; the compiled query unless the model leaves out a generated key. */
    public String l() {
        return i();
    }

    /** bindToStatement: the insert binding from index 0. */
    public void c(DatabaseStatement statement, T model) {
        a(statement, model, 0);
    }

    /** createSingleModelSaver. */
    public ModelSaver<T> g() {
        return new ModelSaver<>();
    }

    /** updateAutoIncrement; models without a generated key ignore it. */
    public void a(T model, Number id) {
    }

    /** getAutoIncrementingId; null for models without a generated key. */
    public Number b(T model) {
        return null;
    }

    /** getSingleModelLoader. */
    public SingleModelLoader<T> d() {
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

        /** load: null when the cursor holds no row. */
        public T a(FlowCursor cursor) {
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                T model = adapter.f();
                adapter.a(cursor, model);
                return model;
            } finally {
                cursor.close();
            }
        }
    }
}
