// Stand-in for the maker's observable library (not served): an Observable fed with next().
package lib.common.fit.core.observable;

import lib.common.app.core.lifecycle.ObservableValue;

public class Subject<T> extends ObservableValue<T> {
    public void next(T value) {
        setValue(value);
    }
}
