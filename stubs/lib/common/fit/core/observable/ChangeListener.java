// Stand-in for the maker's observable library (not served): a listener told the old and the new
// value.
package lib.common.fit.core.observable;

public interface ChangeListener<T> {
    void onChanged(T oldValue, T newValue);
}
