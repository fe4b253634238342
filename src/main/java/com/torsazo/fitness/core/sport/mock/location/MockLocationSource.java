/*
 * Stands in for the GPS source. Commands registered with the mock listener registry at
 * construction become LocationRecord fixes or errors, which reach every added callback only
 * between start() and stop().
 */
package com.torsazo.fitness.core.sport.mock.location;

import android.os.SystemClock;

import app.sensor.mock.MockListenerRegistry;

import com.torsazo.fitness.core.sport.location.LocationCallback;
import com.torsazo.fitness.core.sport.location.LocationSourceListener;
import com.torsazo.fitness.sport.metrics.LocationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The location source of outdoor sessions under a mock session. Fixes come from the command
 * "session location &lt;latitude&gt; &lt;longitude&gt; [accuracy m] [speed m/s]" and are stamped
 * with the current elapsed time; "session location-lost" reports an error. Fixes are dropped
 * while the source is stopped.
 */
public class MockLocationSource implements LocationSourceListener {
    /**
     * Kept free of duplicates by addListener, so a callback added twice is still called once per
     * fix.
     */
    private final List<LocationCallback> listeners = new ArrayList<>();
    private boolean started;

    public MockLocationSource() {
        MockListenerRegistry.register("location", this::onLocationCommand);
        MockListenerRegistry.register("location-lost", args -> onLost());
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public boolean start() {
        started = true;
        // Starting never fails here, since there is no hardware to wait for.
        return true;
    }

    @Override
    public void stop() {
        started = false;
    }

    @Override
    public void addListener(LocationCallback callback) {
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    @Override
    public void removeListener(LocationCallback callback) {
        listeners.remove(callback);
    }

    private void onLocationCommand(String... args) {
        // Commands with fewer than two arguments are ignored, as is every command while stopped;
        // accuracy and speed keep the record's defaults when they are omitted.
        if (!started || args.length < 2) {
            return;
        }
        LocationRecord record = new LocationRecord(SystemClock.elapsedRealtime());
        record.latitude = Double.parseDouble(args[0]);
        record.longitude = Double.parseDouble(args[1]);
        if (args.length > 2) {
            record.accuracy = Float.parseFloat(args[2]);
        }
        if (args.length > 3) {
            record.speed = Float.parseFloat(args[3]);
        }
        // Iterates over a copy so that a callback may add or remove listeners during delivery
        // without disturbing this loop.
        for (LocationCallback listener : new ArrayList<>(listeners)) {
            listener.onLocation(record);
        }
    }

    private void onLost() {
        if (!started) {
            return;
        }
        for (LocationCallback listener : new ArrayList<>(listeners)) {
            listener.onError();
        }
    }
}
