// Stand-in for the ORM's typed column (DBFlow Property; not served).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String column) {
        // The table argument is dropped here, while DBFlow's Property keeps it and returns it from
        // getTable.
        this.column = "`" + column + "`";
    }

    @Override
    public String getQuery() {
        return column;
    }

    public Operator eq(T value) {
        return new Operator(column, "=", value);
    }

    /** The lower bound. */
    public Operator greaterThanOrEq(T value) {
        return new Operator(column, ">=", value);
    }

    /** The upper bound. */
    public Operator lessThanOrEq(T value) {
        return new Operator(column, "<=", value);
    }
}
