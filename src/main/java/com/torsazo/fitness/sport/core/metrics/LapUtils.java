/*
 * Tells from the size of a lap-time list alone whether its last lap is closed.
 */
package com.torsazo.fitness.sport.core.metrics;

import java.util.List;

/**
 * Lap times are kept as alternating start and end times, so a lap is complete when its end time
 * follows its start.
 */
public final class LapUtils {
    private LapUtils() {}

    /**
     * True when every lap in the list has ended, the empty list included: the next time opens a
     * new lap. False while the last lap is still open.
     */
    public static boolean isLastLap(List<Long> lapTimes) {
        // Only the parity counts and the values are never read: [start, end] gives true, [start,
        // end, start] gives false.
        return lapTimes.size() % 2 == 0;
    }
}
