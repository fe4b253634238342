// Stand-in for the maker's observable library (not served): a listener added with
// Observable.addObserver that is told its ObservableValue.
package common.lib.fit.core.observable;

import lib.common.app.core.lifecycle.ObservableValue;

public interface ValueObserver<T> {
    void onValueChanged(ObservableValue<T> source, T value);
}
