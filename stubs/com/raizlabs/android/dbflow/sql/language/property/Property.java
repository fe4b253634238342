// Stand-in for the ORM's typed column (DBFlow Property; not served).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String column) {
        this.column = "`" + column + "`";
    }

    @Override
    public String getQuery() {
        return column;
    }

    /** eq. */
    public Operator a(T value) {
        return new Operator(column, "=", value);
    }

    /** greaterThanOrEq: the lower bound. */
    public Operator b(T value) {
        return new Operator(column, ">=", value);
    }

    /** lessThanOrEq: the upper bound. */
    public Operator c(T value) {
        return new Operator(column, "<=", value);
    }
}
