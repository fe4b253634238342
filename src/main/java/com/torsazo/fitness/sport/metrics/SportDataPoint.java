/*
 * Common base that fixes the data type at construction and leaves the timestamp writable.
 * Subclasses add their values, and MetricConverter picks its handling by the concrete class.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Base of every piece of sport data a session passes on: a typed value at a sport time (ms since
 * the session started, pauses left out). Also serves as a workout target: a point of the target
 * type holding the target value.
 */
public class SportDataPoint {
    public final SportDataType type;
    /**
     * Not final, so a point can be re-timed after it is created.
     */
    public long timestamp;

    public SportDataPoint(SportDataType type, long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return type + "{" + timestamp + "}";
    }
}
