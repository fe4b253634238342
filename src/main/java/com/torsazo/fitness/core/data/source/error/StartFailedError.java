/*
 * A checked exception with a fixed message and no cause, thrown when a data source cannot be
 * started.
 */
package com.torsazo.fitness.core.data.source.error;

/**
 * A data source could not start, e.g. a location source without permission or without a client.
 */
public class StartFailedError extends Exception {
    public StartFailedError() {
        super("Data source failed to start");
    }
}
