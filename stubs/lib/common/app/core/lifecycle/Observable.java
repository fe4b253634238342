// Stand-in for the maker's observable library (not served): one small family of values that
// notify their listeners on the main thread. Observable holds all of it; LiveValue,
// ObservableValue, MutableObservable, Subject, SubjectImpl, ReadableValue and MutableValue are
// the names the code also uses for it, each a thin subclass with the verbs its callers use.
package lib.common.app.core.lifecycle;

import android.os.Handler;
import android.os.Looper;

import lib.common.fit.core.data.LiveValue;
import lib.common.fit.core.data.ValueListener;
import lib.common.fit.core.observable.ChangeListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Observable<T> {
    private static Handler mainHandler;

    /** A registered listener of any of the listener kinds, keyed by the object registered. */
    private static final class Entry<T> {
        final Object key;
        final Observer<T> sink;

        Entry(Object key, Observer<T> sink) {
            this.key = key;
            this.sink = sink;
        }
    }

    private final List<Entry<T>> entries = new ArrayList<>();
    private T value;
    private boolean hasValue;
    /** The last value handed to listeners, the "old" value for ChangeListeners. */
    private T dispatched;

    protected Observable() {
    }

    public Observable(T initial) {
        value = initial;
        hasValue = true;
    }

    public synchronized T getValue() {
        return value;
    }

    /** Stores the value and notifies the listeners on the main thread (now, if already on it). */
    public void setValue(T newValue) {
        synchronized (this) {
            value = newValue;
            hasValue = true;
        }
        runOnMain(() -> dispatch(newValue));
    }

    public void addObserver(Observer<? super T> observer) {
        add(observer, Observable.<Observer<T>>cast(observer));
    }

    public void removeObserver(Observer<? super T> observer) {
        remove(observer);
    }

    /** The listener gets the current value, if one was set, then every change. */
    public void addListener(ValueListener<? super T> listener) {
        Observer<T> sink = (source, v) -> Observable.<ValueListener<T>>cast(listener).onValueChanged(
                source instanceof LiveValue ? (LiveValue<T>) source : null, v);
        add(listener, sink);
        replay(listener, sink);
    }

    public void removeListener(ValueListener<? super T> listener) {
        remove(listener);
    }

    public void addListener(ChangeListener<? super T> listener) {
        add(listener, (source, v) -> Observable.<ChangeListener<T>>cast(listener).onChanged(dispatched, v));
    }

    public void removeListener(ChangeListener<? super T> listener) {
        remove(listener);
    }

    private synchronized void add(Object key, Observer<T> sink) {
        for (Entry<T> entry : entries) {
            if (entry.key == key) {
                return;
            }
        }
        entries.add(new Entry<>(key, sink));
    }

    private synchronized void remove(Object key) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).key == key) {
                entries.remove(i);
            }
        }
    }

    private synchronized boolean contains(Object key) {
        for (Entry<T> entry : entries) {
            if (entry.key == key) {
                return true;
            }
        }
        return false;
    }

    private void dispatch(T newValue) {
        List<Entry<T>> copy;
        synchronized (this) {
            copy = new ArrayList<>(entries);
        }
        for (Entry<T> entry : copy) {
            // A listener removed by an earlier one in this round is skipped.
            if (contains(entry.key)) {
                entry.sink.onChanged(this, newValue);
            }
        }
        dispatched = newValue;
    }

    /** Delivers the current value, if one was set, to a single observer (on binding, on adding). */
    void replay(Observer<? super T> observer) {
        replay(observer, Observable.<Observer<T>>cast(observer));
    }

    private void replay(Object key, Observer<T> sink) {
        runOnMain(() -> {
            T current;
            synchronized (this) {
                if (!hasValue || !contains(key)) {
                    return;
                }
                current = value;
            }
            sink.onChanged(this, current);
        });
    }

    static void runOnMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            task.run();
            return;
        }
        synchronized (Observable.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(main);
            }
        }
        mainHandler.post(task);
    }

    @SuppressWarnings("unchecked")
    private static <L> L cast(Object listener) {
        return (L) listener;
    }
}
