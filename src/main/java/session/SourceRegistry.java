/*
 * Maps exact classes to data sources, holding at most one source per class.
 */
package session;

import java.util.HashMap;
import java.util.Map;

public class SourceRegistry {

    private final Map<Class, DataSource> sources = new HashMap<>();

    public <D> DataSource<D> register(Class<D> type, DataSource<D> source) {
        // Returns the source previously registered for the type, or null.
        return sources.put(type, source);
    }

    @SuppressWarnings("unchecked")
    public <D> DataSource<D> get(Class<D> type) {
        return sources.get(type);
    }

    public void clear() {
        sources.clear();
    }
}
