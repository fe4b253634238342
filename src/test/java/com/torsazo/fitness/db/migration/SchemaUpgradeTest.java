/*
 * Checks the database upgrade path under Robolectric. createLegacyDatabase writes a version-1011
 * database named "db" through the generated wear DAOs. The application start then has to read its
 * workout, and the upgraded "fitness.db" is inspected with raw SQL. The first test needs its steps
 * in this order: delete fitness.db, seed the old file, run the FreshProcess setup, then
 * app.onCreate, so that the upgrade sees only the seeded data. The second test opens an empty
 * start and checks that the columns named in the test are present.
 */
package com.torsazo.fitness.db.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsazo.fitness.App;
import com.torsazo.fitness.FreshProcess;
import com.torsazo.fitness.core.data.db.gen.wear.ControlTime;
import com.torsazo.fitness.core.data.db.gen.wear.DaoMaster;
import com.torsazo.fitness.core.data.db.gen.wear.DaoSession;
import com.torsazo.fitness.core.data.db.gen.wear.HeartRate;
import com.torsazo.fitness.core.data.db.gen.wear.Item;
import com.torsazo.fitness.core.data.db.gen.wear.Steps;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemaUpgradeTest {

    /**
     * Fixed start time in epoch milliseconds; every seeded time is an offset from it, so the
     * expected active-time arithmetic stays in plain offsets.
     */
    private static final long START = 1_700_000_000_000L;

    /** A 1011 database with one unsynced wear workout, as an old version left it under "db". */
    private static void createLegacyDatabase(Context context) {
        // Helper pinned at version 1011 that only ever creates the file, so onUpgrade has nothing
        // to do; tables come from the generated DaoMaster.
        SQLiteOpenHelper legacy = new SQLiteOpenHelper(context, "db", null, 1011) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DaoMaster.createAllTables(db, false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase creates the file at version 1011 through onCreate on first call, and
        // the session writes through it.
        DaoSession wear = WearSessionFactory.newWearSession(legacy.getWritableDatabase());
        Item item = new Item();
        item.setName("walk-1");
        item.setStartTime(START);
        item.setEndTime(START + 600_000L);
        item.setSteps(900);
        item.setHeartRate(125);
        item.setDuration(500_000);
        item.setType(SportType.OutdoorWalk.code);
        wear.getItemDao().insert(item);
        // Control events as {time offset, value} pairs at 0, 100, 200 and 600 s. The test expects
        // 100 s to 200 s to count as a pause: a heart rate at 150 s is dropped, and one at 300 s
        // lands at active time 200_000 ms (300 s minus the 100 s pause).
        long[][] controls = {{START, 1}, {START + 100_000L, 2}, {START + 200_000L, 3}, {START + 600_000L, 4}};
        for (long[] control : controls) {
            ControlTime row = new ControlTime();
            row.setItemId("walk-1");
            row.setTime(control[0]);
            // The pairs are long[] so the value needs a narrowing cast back to int.
            row.setValue((int) control[1]);
            wear.getControlTimeDao().insert(row);
        }
        // One step sample at 50 s, before the pause; it is expected back as the first point with
        // STEP 80.
        Steps steps = new Steps();
        steps.setItemId("walk-1");
        steps.setTime(START + 50_000L);
        steps.setValue(80);
        wear.getStepsDao().insert(steps);
        // Falls at 150 s, between the controls at 100 s and 200 s, so the upgrade is expected to
        // drop it.
        HeartRate paused = new HeartRate();
        paused.setItemId("walk-1");
        paused.setTime(START + 150_000L);
        paused.setValue(120);
        wear.getHeartRateDao().insert(paused);
        HeartRate heartRate = new HeartRate();
        heartRate.setItemId("walk-1");
        heartRate.setTime(START + 300_000L);
        heartRate.setValue(130);
        wear.getHeartRateDao().insert(heartRate);
        // Closed so the app opens the file itself during onCreate.
        legacy.close();
    }

    @Test
    public void appStartUpgradesTheLegacyDatabaseAndShowsItsUnsyncedWorkout() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Removing fitness.db first leaves the old "db" file as the only data, whatever an earlier
        // test wrote.
        app.deleteDatabase("fitness.db");
        createLegacyDatabase(app);

        // The FreshProcess setup hook runs before app.onCreate, and onCreate is the startup path
        // the assertions expect to have upgraded and loaded the record.
        new FreshProcess().onSetupApplicationState();
        app.onCreate();

        // The migrated row has no summary: the store reads it from its columns.
        assertEquals(1, RecordStore.getDefault().getRecords().getValue().size());
        SportRecord walk = RecordStore.getDefault().getRecord("walk-1");
        assertEquals(SportType.OutdoorWalk, walk.sportType);
        assertEquals(START + 600_000L, walk.endTime);
        assertEquals(900, walk.steps);
        assertEquals(125, walk.heartRate);
        assertEquals(500_000L, walk.duration);
        // A migrated workout must stay unsynced, and getRecord(null) is expected to return null
        // rather than throw.
        assertFalse(walk.synced);
        assertNull(RecordStore.getDefault().getRecord(null));

        // Opening after app start is expected to find the upgraded file at version 1016.
        SQLiteDatabase db = FitnessSessionProvider.openDatabase(app);

        assertEquals(1016, db.getVersion());
        // ITEM must be gone from sqlite_master; moveToFirst on an empty result returns false.
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'ITEM'", null)) {
            assertFalse(tables.moveToFirst());
        }
        // The workout is found by LABEL, which holds the old item name. Per the asserts,
        // START_TIME keeps the start, SPORT_POINT_ID holds the end time, SCORE holds the 900 steps
        // and SESSION_MODE is -1.
        try (Cursor record = db.rawQuery("SELECT _id, START_TIME, SPORT_POINT_ID, SCORE, SESSION_MODE FROM RECORD"
                + " WHERE LABEL = ?", new String[]{"walk-1"})) {
            assertTrue(record.moveToFirst());
            assertEquals(START, record.getLong(1));
            assertEquals(START + 600_000L, record.getLong(2));
            assertEquals(900f, record.getFloat(3), 0f);
            assertEquals(-1, record.getInt(4));
            // The heart rate inside the pause is dropped; the later one is placed on the active time.
            try (Cursor points = db.rawQuery("SELECT STEP, HEART_RATE_VALUE, START_INDEX FROM POINT"
                    + " WHERE HEART_RATE_ID = ? ORDER BY START_INDEX", new String[]{record.getString(0)})) {
                // Points refer to the record through HEART_RATE_ID equal to its _id, and exactly
                // two remain: the step sample and the heart rate from 300 s.
                assertEquals(2, points.getCount());
                points.moveToFirst();
                assertEquals(80, points.getInt(0));
                points.moveToNext();
                assertEquals(130, points.getInt(1));
                assertEquals(200_000L, points.getLong(2));
            }
        }
    }

    @Test
    public void newDatabaseHasTheColumnsOfEveryStep() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("fitness.db");
        // On an empty start openDatabase builds the schema directly. rawQuery throws on a column
        // that doesn't exist, so reaching the count checks means every named column is there.
        SQLiteDatabase db = FitnessSessionProvider.openDatabase(context);
        try (Cursor point = db.rawQuery("SELECT RESUME, SWIM_TYPE, TIMESTAMP FROM POINT", null);
             Cursor record = db.rawQuery("SELECT SWIM_POOL_LENGTH, DEVICE_ID, SESSION_MODE FROM RECORD", null)) {
            assertEquals(3, point.getColumnCount());
            assertEquals(3, record.getColumnCount());
        }
    }
}
