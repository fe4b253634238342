// Stand-in for the ORM's database definition (DBFlow DatabaseDefinition, obfuscated as c.d.a.a.b.b_2; not served).
package c.d.a.a.b;

import c.d.a.a.g.f_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the model adapters of one database; each adapter adds itself when it is built.
 */
public class b_2 {
    final Map<Class<?>, f_2<?>> adapters = new HashMap<>();
    final Map<Class<?>, String> tableNames = new HashMap<>();

    public void addModelAdapter(f_2<?> adapter) {
        adapters.put(adapter.c(), adapter);
        tableNames.put(adapter.c(), adapter.a());
    }
}
