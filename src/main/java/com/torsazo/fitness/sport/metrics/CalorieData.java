/*
 * Tick typed Duration whose timestamp is the sport time. It also holds the wall clock at
 * construction and the run's start and pause totals; callers set startTime and pauseTotal after
 * construction, and both stay 0 until then.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * The clock tick of a running session: the sport time, sent every few seconds while running and
 * once on pause and stop. Calories, speed and the summary time are charged on it.
 */
public class CalorieData extends SportDataPoint {
    /** Wall clock of the tick, in ms since the epoch. */
    public long wallTime;
    /** Sport time at which the current run (since the last start or resume) began. */
    public long startTime;
    /** Time spent paused so far. */
    public long pauseTotal;
    /** True for the first tick after a start or resume. */
    public boolean resumed;

    public CalorieData(long time) {
        // Ticks built this way are not marked as resumed.
        this(time, false);
    }

    public CalorieData(long time, boolean started) {
        super(SportDataType.Duration, time);
        this.resumed = started;
        // wallTime is the moment the object is built.
        this.wallTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "CalorieData{" + timestamp + ", wall " + wallTime + ", start " + startTime
                + ", paused " + pauseTotal + ", resumed " + resumed + "}";
    }
}
