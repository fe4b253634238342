/*
 * Wraps a location record in a new LocationRecord built from it with the same timestamp; paused
 * starts false.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * A location fix as the session passes it on; paused marks a fix taken while paused.
 */
public class LocationEvent extends LocationRecord {
    public boolean paused;

    public LocationEvent(LocationRecord location) {
        super(location, location.timestamp);
    }
}
