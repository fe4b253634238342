/*
 * Implements Map<String, Object> by forwarding every call to one private LinkedHashMap. Entries
 * therefore iterate in the order their keys were first inserted, and putting an existing key again
 * replaces its value without moving it. Null keys and values are accepted wherever LinkedHashMap
 * accepts them.
 */
package app.track;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PropertyMap implements Map<String, Object> {
    private final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return this.map.containsValue(value);
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return this.map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits. Otherwise the backing map decides equality, and it matches any
        // Map with the same entries, so equal contents compare equal regardless of the other
        // object's class.
        return o == this || this.map.equals(o);
    }

    @Override
    public Object get(Object key) {
        return this.map.get(key);
    }

    @Override
    public int hashCode() {
        return this.map.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public Set<String> keySet() {
        // keySet, entrySet and values return the backing map's live views, so removing through
        // them removes from this map.
        return this.map.keySet();
    }

    @Override
    public void putAll(Map<? extends String, ?> map) {
        this.map.putAll(map);
    }

    @Override
    public Object remove(Object key) {
        return this.map.remove(key);
    }

    @Override
    public int size() {
        return this.map.size();
    }

    @Override
    public String toString() {
        return this.map.toString();
    }

    @Override
    public Collection<Object> values() {
        return this.map.values();
    }
}
