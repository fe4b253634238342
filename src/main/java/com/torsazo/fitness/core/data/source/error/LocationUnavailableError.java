/*
 * A checked exception with a fixed message and no cause, thrown when the location source fails.
 */
package com.torsazo.fitness.core.data.source.error;

/**
 * The location source reported an error or lost its signal.
 */
public class LocationUnavailableError extends Exception {
    public LocationUnavailableError() {
        super("Location unavailable");
    }
}
