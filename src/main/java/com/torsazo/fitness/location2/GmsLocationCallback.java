/*
 * Receives fused-provider batches and passes each location to the owning GmsLocationClient,
 * keeping the last accepted one in owner.lastLocation. After the first batch with an accepted fix
 * since a start, it saves that fix once and clears requestingUpdates.
 */
package com.torsazo.fitness.location2;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class GmsLocationCallback extends LocationCallback {
    final GmsLocationClient owner;

    GmsLocationCallback(GmsLocationClient owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        // isNew ends up true if any location in the batch was accepted, and lastLocation is then
        // the last accepted one in batch order.
        boolean isNew = false;
        for (Location current : result.getLocations()) {
            boolean receive = owner.handleLocation(current);
            if (receive) {
                //update pending location.
                owner.lastLocation = current;
            }
            isNew |= receive;
        }
        // requestingUpdates is set by startClient, so only the first accepted batch after each
        // start is saved here.
        if (isNew && owner.requestingUpdates) {
            owner.saveLocation(owner.lastLocation);
            owner.requestingUpdates = false;
        }
    }
}
