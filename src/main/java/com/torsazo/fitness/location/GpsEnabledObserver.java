/*
 * Refreshes the owning GpsLocationProvider's gpsProviderEnabled flag whenever the observed setting
 * changes, then asks the provider to recompute and publish its status.
 */
package com.torsazo.fitness.location;

import android.database.ContentObserver;
import android.os.Handler;

import lib.common.base.util.log.Log2;

class GpsEnabledObserver extends ContentObserver {
    final GpsLocationProvider provider;

    GpsEnabledObserver(GpsLocationProvider parent, Handler handler) {
        super(handler);
        this.provider = parent;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // With no LocationManager, meaning the device lacks GPS hardware, the flag is forced to
        // false instead of querying the provider.
        this.provider.gpsProviderEnabled = this.provider.locationManager != null ? this.provider.locationManager.isProviderEnabled("gps") : false;
        Log2.debug("fit.core.loc.gps", "isWearGpsEnabled onChange: " + this.provider.gpsProviderEnabled);
        this.provider.updateStatus();
    }
}
