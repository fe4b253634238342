/*
 * Immutable pairing of a record and its point buffer. It keeps the references it is given, so
 * changes made through either object show up here.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * A workout record together with its buffered points, as stored and restored.
 */
public class SessionUpdate {
    private final SportRecord record;
    private final SportPointBuffer pointBuffer;

    public SessionUpdate(SportRecord record, SportPointBuffer pointBuffer) {
        this.record = record;
        this.pointBuffer = pointBuffer;
    }

    public SportRecord getRecord() {
        return record;
    }

    public SportPointBuffer getPointBuffer() {
        return pointBuffer;
    }
}
