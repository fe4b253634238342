/*
 * Passes every LocationSourceListener call straight to the wrapped location client and keeps no
 * state of its own.
 */
package com.torsazo.fitness.core.sport.location;

import com.torsazo.fitness.location2.BaseLocationClient;

/**
 * The location source of an outdoor session, backed by a platform location client.
 */
public class ClientLocationSource implements LocationSourceListener {
    private final BaseLocationClient client;

    /**
     * client must be non-null, since every method calls it directly.
     */
    public ClientLocationSource(BaseLocationClient client) {
        this.client = client;
    }

    @Override
    public boolean isStarted() {
        return client.isStarted();
    }

    @Override
    public boolean start() {
        // Returns the client's own result, so false means the client did not start.
        return client.start();
    }

    @Override
    public void stop() {
        client.stop();
    }

    @Override
    public void addListener(LocationCallback callback) {
        client.addListener(callback);
    }

    @Override
    public void removeListener(LocationCallback callback) {
        client.removeListener(callback);
    }
}
