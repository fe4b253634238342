/*
 * Swimming snapshot typed SwimPoints. All values except lapCount are final.
 * MetricConverter.toSportPoint stores it as a point, with distance as trips and rate as speed.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Swimming totals after a trip: distance, strokes, the style and time of the last trip and the
 * stroke rate.
 */
public class ExtraData extends SportDataPoint {
    public final float distance;
    public final int strokeCount;
    /** Style of the last trip. */
    public final int level;
    /** Time of the last trip, ms. */
    public final int duration;
    /**
     * Copied to the point speed by MetricConverter.toSportPoint.
     */
    public final float rate;
    /** Trips so far. */
    public int lapCount;

    public ExtraData(long timestamp, float distance, int strokeCount, int level, int duration, float rate) {
        super(SportDataType.SwimPoints, timestamp);
        this.distance = distance;
        this.strokeCount = strokeCount;
        this.level = level;
        this.duration = duration;
        this.rate = rate;
        // lapCount starts as distance rounded to the nearest int, e.g. 4.6 gives 5. It stays
        // writable, and toString leaves it out.
        this.lapCount = Math.round(distance);
    }

    @Override
    public String toString() {
        return "ExtraData{" + timestamp + ", distance " + distance + ", strokes " + strokeCount
                + ", style " + level + ", duration " + duration + ", rate " + rate + "}";
    }
}
