/*
 * A start/stop contract for location sources, with a list of callbacks that receive fixes and
 * errors. start reports through its return value whether the source is running.
 */
package com.torsazo.fitness.core.sport.location;

/**
 * A source of location fixes that can be started and stopped, and that reports each fix or error
 * to its listeners.
 */
public interface LocationSourceListener {
    boolean isStarted();

    /**
     * Returns false when the source could not start, e.g. without the location permission.
     */
    boolean start();

    void stop();

    /**
     * Callbacks receive fixes through LocationCallback.onLocation and failures through onError.
     */
    void addListener(LocationCallback callback);

    void removeListener(LocationCallback callback);
}
