// Stand-in for the ORM's ordering (DBFlow OrderBy; not served).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class OrderBy {
    private final IProperty property;
    private boolean ascending = true;

    private OrderBy(IProperty property) {
        this.property = property;
    }

    /** fromProperty. */
    public static OrderBy a(IProperty property) {
        return new OrderBy(property);
    }

    /** descending. */
    public OrderBy d() {
        ascending = false;
        return this;
    }

    /** getQuery, e.g. "`time_to` DESC". */
    public String a() {
        return property.getQuery() + (ascending ? " ASC" : " DESC");
    }
}
