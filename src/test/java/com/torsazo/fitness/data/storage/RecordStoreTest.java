/*
 * Checks that workouts finished through SportSessionTracker show up in RecordStore. They are
 * listed newest first and keep their points. They can be deleted one at a time. A workout still
 * running lives only in FitnessStorage until it ends. The weekly goal query reports an error until
 * a goal is saved.
 */
package com.torsazo.fitness.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.session.SportSessionTracker;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    /** Runs a workout through the tracker as the session service does, with one heart rate. */
    private static String track(SportType type, long startTime, int heartRate) {
        // Follows the service's order: start, set the start time, feed data, finish.
        SportSessionTracker tracker = new SportSessionTracker(FitnessStorage.getInstance());
        tracker.startRecord(type, SessionMode.UserAction, null, null);
        // The start time is set after startRecord so the two workouts get 1000 and 2000 and a
        // fixed newest-first order.
        tracker.getSummary().startTime = startTime;
        tracker.onData(null, new CalorieData(0));
        tracker.onData(null, new HeartRateDataPoint(5000, 2, heartRate));
        // The session id is returned so the test can look up the record and delete it later.
        return tracker.finishRecord().getRecord().sessionId;
    }

    @Test
    public void trackedWorkoutsAreListedNewestFirstWithTheirPointsAndDeleted() {
        RecordStore store = RecordStore.getInstance();
        String older = track(SportType.OutdoorWalk, 1_000L, 110);
        String newer = track(SportType.IndoorRunning, 2_000L, 140);

        List<SportRecord> records = new ArrayList<>(store.getRecords().getValue());
        assertEquals(2, records.size());
        assertEquals(newer, records.get(0).sessionId);
        assertEquals(SportType.IndoorRunning, records.get(0).sportType);
        assertEquals(older, records.get(1).sessionId);

        List<SportPointBuffer> buffers = new ArrayList<>();
        // buffers.get(0) is read right after the call, so the test relies on the callback running
        // before observeRecord returns.
        store.observeRecord(newer, (buffer, error) -> buffers.add(buffer));
        SportPoint point = buffers.get(0).getPoints().iterator().next();
        assertEquals(140, point.heartRate);
        // The stored point keeps the heart rate's own time, 5000, and its value, 140.
        assertEquals(5000L, point.time);

        store.deleteRecord(newer);
        assertNull(store.getRecord(newer));
        assertNotNull(store.getRecord(older));
        assertEquals(1, store.getRecords().getValue().size());
    }

    @Test
    public void runningWorkoutIsRestoredUntilItEnds() {
        SportSessionTracker tracker = new SportSessionTracker(FitnessStorage.getInstance());
        tracker.startRecord(SportType.OutdoorRunning, SessionMode.UserAction, null, null);
        tracker.onData(null, new CalorieData(0));
        tracker.onData(null, new HeartRateDataPoint(3000, 2, 150));

        // A second tracker on the same storage stands for a restarted process and must find the
        // unfinished workout. The workout is not yet in the list of records.
        SportSessionTracker restarted = new SportSessionTracker(FitnessStorage.getInstance());
        assertEquals(tracker.getSummary().sessionId, restarted.restoreRecord().getRecord().sessionId);
        assertTrue(RecordStore.getInstance().getRecords().getValue().isEmpty());

        restarted.finishRecord();
        // Once finished, the workout leaves FitnessStorage and appears in the record list.
        assertNull(FitnessStorage.getInstance().load());
        assertEquals(1, RecordStore.getInstance().getRecords().getValue().size());
    }

    @Test
    public void weeklyGoalIsQueriedOnceSaved() {
        RecordStore store = RecordStore.getInstance();
        List<RecordStore.WeeklyGoalResult> results = new ArrayList<>();
        // Results are read right after each subscribe, so delivery must be immediate. The first
        // query, before any goal exists, must give a non-zero error code. The second gives 0 with
        // the saved goal of 4.
        store.queryWeeklyGoal().subscribe(results::add);
        store.getGoalStore().saveWeeklyGoal(4);
        store.queryWeeklyGoal().subscribe(results::add);

        assertTrue(results.get(0).errCode != 0);
        assertEquals(0, results.get(1).errCode);
        assertEquals(4, results.get(1).mWeeklyMotionGoal);
    }
}
