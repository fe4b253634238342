// Stand-in for the maker's observable library (not served): the name some view models and
// session.Session use for a settable Observable.
package common.wear.sport.core.lifecycle;

import lib.common.app.core.lifecycle.ObservableValue;

public class MutableObservable<T> extends ObservableValue<T> {
}
