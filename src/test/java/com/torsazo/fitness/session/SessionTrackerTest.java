package com.torsazo.fitness.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.ExtraData;
import com.torsazo.fitness.sport.metrics.MotionSample;

import org.junit.Test;

/**
 * Feeds a SessionTracker records one by one: a CalorieData and then a swim ExtraData are accepted,
 * and the latter sets the summary's lap count to 2, its stroke count to 36 and its time to 40 000.
 * A MotionSample is refused, with addRecord returning false, and leaves the summary time at 40
 * 000.
 */
public class SessionTrackerTest {

    @Test
    public void swimTripsCountAndMoveTheSummaryTimeUnknownDataDoesNot() {
        SessionTracker tracker = new SessionTracker();
        assertTrue(tracker.addRecord(new CalorieData(10_000)));
        assertTrue(tracker.addRecord(new ExtraData(40_000, 2f, 36, 1, 30_000, 0.8f)));
        assertEquals(2, tracker.getSummary().lapCount);
        assertEquals(36, tracker.getSummary().strokeCount);
        assertEquals(40_000, tracker.getSummary().time);

        assertFalse(tracker.addRecord(new MotionSample(50_000)));
        assertEquals(40_000, tracker.getSummary().time);
    }
}
