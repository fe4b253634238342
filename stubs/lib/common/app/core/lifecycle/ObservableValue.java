// Stand-in for the maker's observable library (not served): a settable Observable (the value
// the view models publish).
package lib.common.app.core.lifecycle;

import lib.common.fit.core.data.LiveValue;

public class ObservableValue<T> extends LiveValue<T> {
    public ObservableValue() {
    }

    public ObservableValue(T initial) {
        super(initial);
    }
}
