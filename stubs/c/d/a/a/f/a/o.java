// Stand-in for the ORM's condition group (DBFlow OperatorGroup, obfuscated as c.d.a.a.f.a.o; not served).
package c.d.a.a.f.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined with AND.
 */
public class o {
    private final List<Operator> operators = new ArrayList<>();

    private o() {
    }

    /** clause(): an empty group. */
    public static o i() {
        return new o();
    }

    /** clause(operator). */
    public static o b(Operator operator) {
        return new o().a(operator);
    }

    /** and(operator). */
    public o a(Operator operator) {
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
