// Stand-in for the ORM's ordering (DBFlow OrderBy; not served).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class OrderBy {
    private final IProperty property;
    private boolean ascending = true;

    private OrderBy(IProperty property) {
        this.property = property;
    }

    public static OrderBy fromProperty(IProperty property) {
        return new OrderBy(property);
    }

    public OrderBy descending() {
        ascending = false;
        return this;
    }

    /** For example "`time_to` DESC". */
    public String getQuery() {
        return property.getQuery() + (ascending ? " ASC" : " DESC");
    }
}
