// Stand-in for the maker's observable library (not served): Disposables.fromRunnable under the
// name some view models use.
package common.wear.sport.core.lifecycle;

import lib.common.app.core.lifecycle.Disposables;
import lib.common.fit.engine.rx.Subscription;

public final class RunnableSubscription {
    private RunnableSubscription() {
    }

    public static Subscription of(Runnable task) {
        return Disposables.fromRunnable(task);
    }
}
