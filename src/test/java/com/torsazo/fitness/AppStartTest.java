/*
 * Checks what App.onCreate leaves behind on two starts. The first test looks at the start
 * Robolectric already ran: a fresh database, the default weekly goal, and a disabled tile and swim
 * entry on a device with no watch feature and no sensors. The second prepares a saved goal, a
 * legacy database file and watch features, calls FreshProcess's setup and runs onCreate again. It
 * then expects the file moved under the new name, the goal read back, both components on and a
 * setup alarm set.
 */
package com.torsazo.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.service.FitSetupReceiver;
import com.torsazo.fitness.tile.FitnessTileService;
import com.torsazo.fitness.tracking.SportLogTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

/** App.onCreate, as Robolectric runs it before each test and as the next process start runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final ComponentName swimAlias =
            new ComponentName(app, "com.torsazo.fitness.AliasSwimActivity");
    private final ComponentName tile = new ComponentName(app, FitnessTileService.class);

    @Test
    public void freshInstallStartsWithItsStoreAndNoSwimEntry() {
        assertSame(app, App.getInstance());
        assertNotNull(SportLogTracker.getInstance().getTracker());
        assertTrue(RecordStore.getDefault().getRecords().getValue().isEmpty());
        // The store's database file exists right after start, before any record is written.
        assertTrue(app.getDatabasePath("fitness.db").exists());
        // No saved goal (errCode 1): the default stays.
        assertEquals(3, FitnessSettings.getInstance(app).getWeeklyMotionGoal());
        // Not a watch: phone mode, no tile; no swim sensors: no swim launcher entry, no swim notice.
        PackageManager pm = app.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(tile));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(swimAlias));
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void nextStartTakesTheLegacyDatabaseTheSavedGoalAndTheWatchFeatures() {
        // Saved before the restart; after it, the settings must report 5 instead of the default 3.
        RecordStore.getDefault().getGoalStore().saveWeeklyGoal(5);
        // The old app's database file, named "db".
        app.deleteDatabase("fitness.db");
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db"), null);
        legacy.execSQL("CREATE TABLE legacy_marker (id INTEGER)");
        // Closed so that no open handle remains when start-up moves the file.
        legacy.close();
        PackageManager pm = app.getPackageManager();
        for (String feature : new String[]{PackageManager.FEATURE_WATCH,
                PackageManager.FEATURE_SENSOR_ACCELEROMETER, PackageManager.FEATURE_SENSOR_GYROSCOPE,
                PackageManager.FEATURE_SENSOR_BAROMETER}) {
            shadowOf(pm).setSystemFeature(feature, true);
        }

        // Called before the second onCreate, so that onCreate runs as on the next process start
        // rather than on top of the first one's state.
        new FreshProcess().onSetupApplicationState();
        app.onCreate();

        // The legacy file is gone and its table shows up in fitness.db, so the file was moved
        // rather than replaced by a new database.
        assertFalse(app.getDatabasePath("db").exists());
        File renamed = app.getDatabasePath("fitness.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(renamed.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor marker = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"legacy_marker"})) {
            assertTrue(marker.moveToFirst());
        }
        assertEquals(5, FitnessSettings.getInstance(app).getWeeklyMotionGoal());
        // DEFAULT rather than ENABLED: the tile is left to its manifest state, while the swim
        // alias is enabled outright.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(tile));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(swimAlias));
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm's PendingIntent must target FitSetupReceiver.
        assertEquals(FitSetupReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
