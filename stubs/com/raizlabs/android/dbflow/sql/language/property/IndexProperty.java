// Stand-in for the ORM's index (DBFlow IndexProperty; not served).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class IndexProperty<T> {
    private final String name;
    private final boolean unique;
    private final Class<T> table;
    private final IProperty[] properties;

    public IndexProperty(String name, boolean unique, Class<T> table, IProperty... properties) {
        this.name = name;
        this.unique = unique;
        this.table = table;
        this.properties = properties;
    }

    public void createIfNotExists(DatabaseWrapper wrapper) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(", ");
            }
            columns.append(property.getQuery());
        }
        wrapper.execSQL("CREATE " + (unique ? "UNIQUE " : "") + "INDEX IF NOT EXISTS `" + name + "` ON "
                + FlowManager.getTableName(table) + "(" + columns + ")");
    }
}
