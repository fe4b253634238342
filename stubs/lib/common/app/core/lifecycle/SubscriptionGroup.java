// Stand-in for the maker's observable library (not served): a group of subscriptions cleared
// together; it stays usable after clear().
package lib.common.app.core.lifecycle;

import lib.common.fit.engine.rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionGroup implements Subscription {
    private final List<Subscription> subscriptions = new ArrayList<>();

    public synchronized void add(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    @Override
    public void clear() {
        List<Subscription> copy;
        synchronized (this) {
            copy = new ArrayList<>(subscriptions);
            subscriptions.clear();
        }
        for (Subscription subscription : copy) {
            subscription.clear();
        }
    }
}
