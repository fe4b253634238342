// Stand-in for the ORM's ordering (DBFlow OrderBy, obfuscated as c.d.a.a.f.a.p; not served).
package c.d.a.a.f.a;

import c.d.a.a.f.a.a.a_2;

public class p {
    private final a_2 property;
    private boolean ascending = true;

    private p(a_2 property) {
        this.property = property;
    }

    /** fromProperty. */
    public static p a(a_2 property) {
        return new p(property);
    }

    /** descending. */
    public p d() {
        ascending = false;
        return this;
    }

    /** getQuery, e.g. "`time_to` DESC". */
    public String a() {
        return property.getQuery() + (ascending ? " ASC" : " DESC");
    }
}
