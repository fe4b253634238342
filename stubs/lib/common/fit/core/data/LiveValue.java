// Stand-in for the maker's observable library (not served): the name SessionClient and the
// service callbacks use for an Observable.
package lib.common.fit.core.data;

import lib.common.app.core.lifecycle.Observable;

public class LiveValue<T> extends Observable<T> {
    public LiveValue() {
    }

    public LiveValue(T initial) {
        super(initial);
    }
}
