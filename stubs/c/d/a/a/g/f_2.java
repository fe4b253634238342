// Stand-in for the ORM's model adapter (DBFlow ModelAdapter, obfuscated as c.d.a.a.g.f_2; not served).
package c.d.a.a.g;

import c.d.a.a.b.b_2;
import c.d.a.a.f.a.o;
import c.d.a.a.g.a.g;
import c.d.a.a.g.a.h;
import c.d.a.a.g.a.i;

/**
 * Maps one model class to its table: SQL strings, statement binders and cursor loading.
 */
public abstract class f_2<T> {

    protected f_2(b_2 databaseDefinition) {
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
    public abstract boolean a(T model, h wrapper);

    /** getPrimaryConditionClause. */
    public abstract o a(T model);

    /** bindToUpdateStatement. */
    public abstract void a(g statement, T model);

    /** bindToInsertStatement, from the given start index. */
    public abstract void a(g statement, T model, int start);

    /** loadFromCursor. */
    public abstract void a(i cursor, T model);

    /** getInsertStatementQuery; the compiled query unless the model leaves out a generated key. */
    public String l() {
        return i();
    }

    /** bindToStatement: the insert binding from index 0. */
    public void c(g statement, T model) {
        a(statement, model, 0);
    }

    /** createSingleModelSaver. */
    public c.d.a.a.f.d.b_2<T> g() {
        return new c.d.a.a.f.d.b_2<>();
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
        private final f_2<T> adapter;

        SingleModelLoader(f_2<T> adapter) {
            this.adapter = adapter;
        }

        /** load: null when the cursor holds no row. */
        public T a(i cursor) {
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
