/*
 * Copies the airplane-mode flag into the owning GpsLocationProvider and asks it to recompute its
 * status.
 */
package com.torsazo.fitness.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lib.common.base.util.log.Log2;

/**
 * Follows the airplane-mode broadcast: the new state (the "state" extra) goes into the provider,
 * which then recomputes its status.
 */
class AirplaneModeReceiver extends BroadcastReceiver {
    final GpsLocationProvider provider;

    AirplaneModeReceiver(GpsLocationProvider parent) {
        this.provider = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as airplane mode off. The field is set before
        // updateStatus runs, so the recomputation sees the new value.
        this.provider.airplaneModeOn = intent.getBooleanExtra("state", false);
        Log2.debug("fit.core.loc.gps", "Airplane mode changed: " + this.provider.airplaneModeOn);
        this.provider.updateStatus();
    }
}
