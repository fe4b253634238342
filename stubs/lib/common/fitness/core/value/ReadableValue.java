// Stand-in for the maker's observable library (not served): the read side of a MutableValue
// (callers read it with getValue).
package lib.common.fitness.core.value;

import lib.common.app.core.lifecycle.ObservableValue;

public class ReadableValue<T> extends ObservableValue<T> {
}
