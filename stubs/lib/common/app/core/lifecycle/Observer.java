// Stand-in for the maker's observable library (not served): a listener of an Observable.
package lib.common.app.core.lifecycle;

public interface Observer<T> {
    void onChanged(Observable<T> observable, T value);
}
