// Stand-in for the maker's collection helpers (not served): an insertion-ordered IndexedMap.
package support.collection;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class IndexedArrayMap<K, V> extends LinkedHashMap<K, V> implements IndexedMap<K, V> {

    public IndexedArrayMap(int capacity) {
        super(capacity);
    }

    @Override
    public V valueAt(int index) {
        return new ArrayList<>(values()).get(index);
    }
}
