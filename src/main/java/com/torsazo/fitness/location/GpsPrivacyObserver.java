/*
 * Reacts to changes of the data_gps privacy switch by logging its new value and recomputing the
 * provider's status, which becomes 8 while the switch is off.
 */
package com.torsazo.fitness.location;

import android.database.ContentObserver;
import android.os.Handler;

import com.torsazo.wear.info.WearInfo;

import lib.common.base.util.log.Log2;

class GpsPrivacyObserver extends ContentObserver {
    final GpsLocationProvider provider;

    GpsPrivacyObserver(GpsLocationProvider parent, Handler handler) {
        super(handler);
        this.provider = parent;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log2.debug("fit.core.loc.gps", "GPS privacy changed to: " + WearInfo.getInstance(this.provider.context).isEnabled("data_gps"));
        this.provider.updateStatus();
    }
}
