/*
 * Runs as the delayed task posted by ServiceIdleTimer, stopping the timer's service and clearing
 * its shared active flag once the idle delay elapses.
 */
package c.c.b.a.support;

import lib.common.base.util.log.Log2;

class InactivityStopper implements Runnable {
    final ServiceIdleTimer owner;

    InactivityStopper(ServiceIdleTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log2.i(owner.tag, "Inactive for a long time, stop.");
        owner.service.stopSelf();
        owner.active = false;
    }
}
