// Stand-in for the ORM's database definition (DBFlow DatabaseDefinition; not served).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the model adapters of one database; each adapter adds itself when it is built.
 */
public class DatabaseDefinition {
    final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();
    final Map<Class<?>, String> tableNames = new HashMap<>();

    public void addModelAdapter(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
        tableNames.put(adapter.getModelClass(), adapter.getTableName());
    }
}
