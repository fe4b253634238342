// Stand-in for the ORM's index (DBFlow IndexProperty, obfuscated as c.d.a.a.f.a.a.b_2; not served).
package c.d.a.a.f.a.a;

import c.d.a.a.b.n;
import c.d.a.a.g.a.h;

public class b_2<T> {
    private final String name;
    private final boolean unique;
    private final Class<T> table;
    private final a_2[] properties;

    public b_2(String name, boolean unique, Class<T> table, a_2... properties) {
        this.name = name;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    /** createIfNotExists. */
    public void a(h wrapper) {
        StringBuilder columns = new StringBuilder();
        for (a_2 property : properties) {
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append(property.getQuery());
        }
        wrapper.a("CREATE " + (unique ? "UNIQUE " : "") + "INDEX IF NOT EXISTS `" + name + "` ON "
                + n.e(table) + "(" + columns + ")");
    }
}
