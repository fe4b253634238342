// Stand-in for the maker's observable library (not served): something that can be undone with
// clear() (a binding, a group of them, a runnable).
package lib.common.fit.engine.rx;

public interface Subscription {
    void clear();
}
