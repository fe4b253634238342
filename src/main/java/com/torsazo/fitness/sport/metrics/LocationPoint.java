/*
 * Immutable map point that copies only latitude and longitude from a location record; its time and
 * accuracy are not kept.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * A point of the route drawn on the map; resumed marks the first point after a pause, where the
 * line breaks.
 */
public class LocationPoint {
    public final double latitude;
    public final double longitude;
    public final boolean resumed;

    /**
     * The location must not be null, because its fields are read at once.
     */
    public LocationPoint(LocationRecord location, boolean resumed) {
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.resumed = resumed;
    }
}
