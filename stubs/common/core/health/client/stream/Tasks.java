// Stand-in for the maker's observable library (not served): Disposables.fromRunnable under the
// name the service uses.
package common.core.health.client.stream;

import lib.common.app.core.lifecycle.Disposables;
import lib.common.fit.engine.rx.Subscription;

public final class Tasks {
    private Tasks() {
    }

    public static Subscription fromRunnable(Runnable task) {
        return Disposables.fromRunnable(task);
    }
}
