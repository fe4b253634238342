// Stand-in for the ORM's typed column (DBFlow Property, obfuscated as c.d.a.a.f.a.a.c_2; not served).
package c.d.a.a.f.a.a;

import c.d.a.a.f.a.Operator;

public class c_2<T> implements a_2 {
    private final String column;

    public c_2(Class<?> table, String column) {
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
