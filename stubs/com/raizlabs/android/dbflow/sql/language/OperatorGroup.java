// Stand-in for the ORM's condition group (DBFlow OperatorGroup; not served).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined with AND.
 */
public class OperatorGroup {
    private final List<Operator> operators = new ArrayList<>();

    private OperatorGroup() {
    }

    /** An empty group. */
    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup clause(Operator operator) {
        return new OperatorGroup().and(operator);
    }

    public OperatorGroup and(Operator operator) {
        operators.add(operator);
        return this;
    }

    /** The WHERE text with a ? for each value. */
    public String getQuery() {
        StringBuilder query = new StringBuilder();
        for (Operator operator : operators) {
            if (query.length() > 0) {
                query.append(" AND ");
            }
            query.append(operator.getQuery());
        }
        return query.toString();
    }

    /** The values in the order of their ? in getQuery. */
    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        for (Operator operator : operators) {
            if (operator.value != null) {
                args.add(String.valueOf(operator.value));
            }
        }
        return args.toArray(new String[0]);
    }
}
