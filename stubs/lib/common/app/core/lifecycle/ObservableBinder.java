// Stand-in for the maker's observable library (not served): binds a listener to an Observable
// (it gets the current value, if any, then every change) and is the subscription that unbinds it.
package lib.common.app.core.lifecycle;

import lib.common.fit.engine.rx.Subscription;

import java.util.function.Consumer;

public final class ObservableBinder<T> implements Subscription {
    private Observable<T> observable;
    private Observer<? super T> observer;

    private ObservableBinder(Observable<T> observable, Observer<? super T> observer) {
        this.observable = observable;
        this.observer = observer;
    }

    public static <T> ObservableBinder<T> bind(Observable<T> observable, Observer<? super T> observer) {
        ObservableBinder<T> binder = new ObservableBinder<>(observable, observer);
        if (observable != null) {
            observable.addObserver(observer);
            observable.replay(observer);
        }
        return binder;
    }

    public static <T> ObservableBinder<T> bind(Observable<T> observable, Consumer<? super T> consumer) {
        return bind(observable, (Observer<T>) (source, value) -> consumer.accept(value));
    }

    public static <T> ObservableBinder<T> observe(Observable<T> observable, Observer<? super T> observer) {
        return bind(observable, observer);
    }

    @Override
    public synchronized void clear() {
        if (observable != null) {
            observable.removeObserver(observer);
        }
        observable = null;
        observer = null;
    }

    public synchronized boolean isCleared() {
        return observer == null;
    }

    public boolean isDone() {
        return isCleared();
    }
}
