// Stand-in for the maker's observable library (not served): a value set with set().
package lib.common.fitness.core.value;

public class MutableValue<T> extends ReadableValue<T> {
    public void set(T value) {
        setValue(value);
    }
}
