/*
 * Mutable record of one swim trip typed SwimTripSummary. The constructor sets only the time, so
 * callers fill distance, style, strokes and duration afterwards; getPointValue returns the
 * distance.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * One swimming trip (pool length) as the swim detector found it.
 */
public class MotionSample extends SportDataPoint {
    /** Trips covered (1 per trip), scaled to metres by the pool length downstream. */
    public float distance;
    /** Swimming style. */
    public int type;
    public int strokes;
    /** Trip time in ms. */
    public int duration;

    public MotionSample(long timestamp) {
        super(SportDataType.SwimTripSummary, timestamp);
    }

    @Override
    public String toString() {
        return "MotionSample{" + timestamp + ", distance " + distance + ", style " + type
                + ", strokes " + strokes + ", duration " + duration + "}";
    }
}
