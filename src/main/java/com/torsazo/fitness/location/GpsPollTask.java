/*
 * Recomputes the provider's status once a second by reposting itself on the provider's handler,
 * until stopLocation removes it.
 */
package com.torsazo.fitness.location;

class GpsPollTask implements Runnable {
    final GpsLocationProvider provider;

    GpsPollTask(GpsLocationProvider parent) {
        this.provider = parent;
    }

    @Override
    public void run() {
        this.provider.updateStatus();

        this.provider.handler.postDelayed(this, 1000L);
    }
}
