// Stand-in for the maker's observable library (not served): ObservableBinder.bind under the
// name some view models use.
package common.wear.sport.core.lifecycle;

import lib.common.app.core.lifecycle.Observable;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.Observer;
import lib.common.fit.engine.rx.Subscription;

public final class ObserverSubscription {
    private ObserverSubscription() {
    }

    public static <T> Subscription of(Observable<T> observable, Observer<? super T> observer) {
        return ObservableBinder.bind(observable, observer);
    }
}
