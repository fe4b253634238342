// Stand-in for the ORM's column condition (DBFlow Operator; not served). The code never names it.
package com.raizlabs.android.dbflow.sql.language;

/**
 * One condition on a column: "`column` op ?" with its value as an argument, or IS NULL.
 */
public final class Operator {
    final String column;
    final String operation;
    final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    String getQuery() {
        if (value == null) {
            return column + ("=".equals(operation) ? " IS NULL" : " " + operation + " NULL");
        }
        // The value is bound through a ? from getArgs, while DBFlow's Operator writes the value
        // into the query text.
        return column + operation + "?";
    }
}
