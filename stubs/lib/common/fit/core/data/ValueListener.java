// Stand-in for the maker's observable library (not served): a listener added with
// Observable.addListener.
package lib.common.fit.core.data;

public interface ValueListener<T> {
    void onValueChanged(LiveValue<T> sender, T value);
}
