// Stand-in for the maker's observable library (not served): a subscription that runs a task
// once when cleared.
package lib.common.app.core.lifecycle;

import lib.common.fit.engine.rx.Subscription;

public final class Disposables {
    private Disposables() {
    }

    public static Subscription fromRunnable(Runnable task) {
        return new Subscription() {
            private Runnable pending = task;

            @Override
            public void clear() {
                Runnable run;
                synchronized (this) {
                    run = pending;
                    pending = null;
                }
                if (run != null) {
                    run.run();
                }
            }
        };
    }
}
