// Stand-in for the maker's collection helpers (not served): a map whose values can also be read
// by insertion index.
package support.collection;

import java.util.Map;

public interface IndexedMap<K, V> extends Map<K, V> {
    V valueAt(int index);
}
