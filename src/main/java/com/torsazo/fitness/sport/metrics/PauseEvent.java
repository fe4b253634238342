/*
 * Immutable auto-pause event typed AutoPause with time 0. The flag is read through isPaused, and
 * MetricConverter never stores the event as a point.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * The user stopped (paused true) or started moving again, as the step detector saw it.
 */
public class PauseEvent extends SportDataPoint {
    private final boolean paused;

    public PauseEvent(boolean paused) {
        super(SportDataType.AutoPause, 0L);
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    public String toString() {
        return "PauseEvent{" + paused + "}";
    }
}
