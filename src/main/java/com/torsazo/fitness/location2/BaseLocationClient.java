/*
 * Abstract base for location sources that keeps a started flag and a list of listeners, and turns
 * platform Location fixes into LocationRecords sent to every listener. start() returns at once if
 * already started, then checks the subclass's hasPermission(), then calls startClient() and keeps
 * its result as the started state. stop() calls stopClient() only while started. Subclasses pass
 * incoming fixes to handleLocation and failures to handleError, which fan out to the listeners in
 * the order they were added.
 */
package com.torsazo.fitness.location2;

import android.location.Location;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.core.sport.location.LocationCallback;
import com.torsazo.fitness.core.sport.location.LocationSourceListener;
import com.torsazo.fitness.sport.metrics.LocationRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLocationClient implements LocationSourceListener {
    private final List<LocationCallback> listeners = new ArrayList<>();
    private boolean started = false;
    private final String tag;
    private final LocationRequestConfig config;

    /**
     * A null config is replaced by a default of interval 3000, fastest interval 1000 and max wait
     * 12000 (12 * 1000), in the milliseconds the clients pass on to their location requests.
     */
    protected BaseLocationClient(String tag, LocationRequestConfig config) {
        this.tag = tag;
        if (config == null) {
            LocationRequestConfig.Builder builder = new LocationRequestConfig.Builder();
            builder.withInterval(3000);
            builder.withFastestInterval(1000);
            builder.withMaxWaitTime(12 * 1000);
            config = builder.build();
        }
        this.config = config;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    protected LocationRequestConfig getConfig() {
        return config;
    }

    @Override
    public boolean start() {
        // A repeat start reports success without calling startClient a second time.
        if (isStarted()) {
            return true;
        }
        if (!hasPermission()) {
            Log2.warn(tag, "Don't have permission, can't start location client.");
            return false;
        }
        Log2.i(tag, "LocationClient starting");
        // Because started takes startClient's result, a failed start leaves the client stopped and
        // a later start() tries again.
        started = startClient();
        return started;
    }

    @Override
    public void stop() {
        if (!isStarted()) {
            return;
        }
        stopClient();
        started = false;
        Log2.i(tag, "LocationClient stopped");
    }

    @Override
    public void removeListener(LocationCallback callback) {
        listeners.remove(callback);
    }

    @Override
    public void addListener(LocationCallback callback) {
        // The contains check keeps each callback once, so adding the same callback twice does not
        // deliver each fix twice.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Returns true only when LocationUtils accepted the fix, which means the provider is "gps" or
     * "fused", and every listener got it; GmsLocationCallback uses this result to choose which fix
     * to keep.
     */
    protected boolean handleLocation(Location location) {
        Log2.i(tag, "locationChanged() called with: %s", location.toString());
        LocationRecord locationRecord = LocationUtils.convertLocation(location);
        if (locationRecord != null) {
            for (LocationCallback listener : listeners) {
                listener.onLocation(locationRecord);
            }
            return true;
        }
        return false;
    }

    /**
     * Only logs and notifies; the started flag is left unchanged, so a caller must still call
     * stop().
     */
    protected void handleError(Throwable e) {
        Log2.error(tag, "Got location error", e);
        for (LocationCallback listener : listeners) {
            listener.onError();
        }
    }

    protected abstract boolean hasPermission();

    protected abstract boolean startClient();

    protected abstract void stopClient();
}
