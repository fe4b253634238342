/*
 * Static helpers that map a point's time onto active workout time, given the start, an optional
 * end and the pauses as (start, end) pairs. clip changes and returns the point it is given.
 */
package com.torsazo.fitness.sport.data.util;

import androidx.core.util.Pair;

import com.torsazo.fitness.sport.metrics.SportPoint;

import java.util.List;

/**
 * Places stored points of a workout on its active time line: points outside the workout or inside
 * a pause are dropped, the others get the active time since the start as their sequence.
 */
public class PauseClipper {

    /**
     * Returns point with its time and sequence set, or null when time is before start, after end
     * or inside one of the pauses (start and end times in ms).
     */
    public static SportPoint clip(SportPoint point, long time, Long start, Long end, List<Pair<Long, Long>> pauses) {
        // A null end means the workout is still open, so only the start bounds the time. Pauses
        // are half-open: a time equal to a pause's end counts as active.
        if (point == null || start == null || time < start || (end != null && time > end) || isPaused(time, pauses)) {
            return null;
        }
        long paused = 0L;
        // Only pauses that ended by this time are subtracted; a pause containing the time was
        // rejected above. Example: start 1000, pause (3000, 5000), time 8000 gives sequence 8000 -
        // 1000 - 2000 = 5000.
        for (Pair<Long, Long> pause : pauses) {
            if (pause.second <= time) {
                paused += pause.second - pause.first;
            }
        }
        point.time = time;
        point.sequence = time - start - paused;
        return point;
    }

    public static boolean isInRange(long sequence, long time, long start, List<Pair<Long, Long>> pauses) {
        // Unlike clip, this checks an already computed sequence and ignores any end time.
        return sequence >= 0 && time >= start && !isPaused(time, pauses);
    }

    private static boolean isPaused(long time, List<Pair<Long, Long>> pauses) {
        for (Pair<Long, Long> pause : pauses) {
            if (time >= pause.first && time < pause.second) {
                return true;
            }
        }
        return false;
    }
}
