/*
 * Location source built on an API client with LocationApi. startClient registers this object for
 * connection callbacks and connects; onConnected then asks for GPS updates only if the client is
 * still started, and each fix from onLocationChanged goes to handleLocation. stopClient removes
 * the listener only if a request is recorded, then disconnects and unregisters. A suspended
 * connection reaches listeners as an error. Only fine-location permission is checked, and no max
 * wait time is set.
 */
package com.torsazo.fitness.location2;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import lib.common.base.util.log.Log2;
import lib.mobvoi.android.location.GpsRequest;
import lib.mobvoi.android.location.LocationApi;
import lib.mobvoi.android.location.LocationListener;

import com.torsazo.android.common.api.TorsazoApiClient;
import c.c.b.a.support.PermissionChecker;

/**
 * Location client over the Torsazo API. GPS updates are requested only after the API client
 * connects.
 */
public class MmsLocationClient extends BaseLocationClient implements
        TorsazoApiClient.ConnectionCallbacks, LocationListener {
    /**
     * One API client per instance, built with the location API and reused across start and stop.
     */
    private final TorsazoApiClient client;
    private final Context context;
    private GpsRequest locationRequest;

    public MmsLocationClient(Context context) {
        this(context, null);
    }

    public MmsLocationClient(Context context, LocationRequestConfig config) {
        super("fit.core.loc.mms", config);
        this.context = context;
        TorsazoApiClient.Builder builder = new TorsazoApiClient.Builder(context);
        builder.addApi(LocationApi.API);
        client = builder.build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log2.i("fit.core.loc.mms", "======onConnected======");
        //Check started state
        if (isStarted()) {
            requestGpsUpdates();
        } else {
            // Only logs; a request recorded while stopped is not cancelled here.
            if (locationRequest != null) {
                Log2.error("fit.core.loc.mms", "Location should not be request when we are not started.");
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The started flag stays true; listeners only get onError, and the cause code is kept in
        // the exception message.
        handleError(new RuntimeException("Connection suspended with cause " + cause));
    }

    @Override
    protected boolean hasPermission() {
        return PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected boolean startClient() {
        // Callbacks are registered before connect so the connected event reaches this instance.
        client.registerConnectionCallbacks(this);
        client.connect();
        // Success is reported before the connection completes; GPS updates start later in
        // onConnected.
        return true;
    }

    @Override
    protected void stopClient() {
        // The listener is removed through the client before it disconnects.
        cancelGpsRequest();
        client.disconnect();
        client.unregisterConnectionCallbacks(this);
    }


    /**
     * Interval and fastest interval come from the config; maxWaitTime is not used by this client.
     */
    private void requestGpsUpdates() {
        GpsRequest request = new GpsRequest();
        request.setInterval(getConfig().interval);
        request.setFastestInterval(getConfig().fastestInterval);
        request.setPriority(GpsRequest.PRIORITY_HIGH_ACCURACY);
        // Kept so cancelGpsRequest knows a listener is registered; cleared again on failure.
        this.locationRequest = request;
        Log2.i("fit.core.loc.mms", "requestUpdateGps() called with: %s", locationRequest);
        try {
            LocationApi.INSTANCE.requestLocationUpdates(client, request, this);
        } catch (SecurityException e) {
            Log2.error("fit.core.loc.mms", "Can not request location, permission denied!",
                    e);
            locationRequest = null;
            handleError(e);
        }
    }

    private void cancelGpsRequest() {
        Log2.i("fit.core.loc.mms", "cancelGpsRequest() called");
        if (locationRequest != null) {
            LocationApi.INSTANCE.removeLocationListener(client, this);
            locationRequest = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The handleLocation result is ignored, so fixes from providers other than "gps" or
        // "fused" are dropped.
        handleLocation(location);
    }
}
