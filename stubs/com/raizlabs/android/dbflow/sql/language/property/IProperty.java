// Stand-in for the ORM's column interface (DBFlow IProperty; not served).
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The quoted column name, e.g. "`time_to`". */
    String getQuery();
}
