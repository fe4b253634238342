/*
 * Checks three background paths against Robolectric shadows: the new-feature notice scheduled by
 * FitSetupReceiver, the wake alarm of WakelockAlarmReceiver that runs SessionTaskHolder tasks, and
 * the pattern played by VibrateService. The alarm tests take the scheduled alarm from
 * ShadowAlarmManager and deliver it through fire. fire also idles the main looper, so the
 * receiver's work has run before the assertions.
 */
package com.torsazo.fitness.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;

import com.torsazo.fitness.session.SessionTaskHolder;
import com.torsazo.wear.fitness.aw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Alarms fire through the AlarmManager to the manifest receivers; the vibrate service runs from
 * its start intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsAndNoticesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created per test instance, so each test reads the alarm shadow of its own application.
     */
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void swimFeatureNoticeIsPostedOnceByItsAlarm() {
        PackageManager pm = app.getPackageManager();
        // All three sensor features are reported present before the notice is scheduled.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER, true);
        FitSetupReceiver.scheduleNewFeatureNotification(app);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        // Due ten minutes from now on the non-waking elapsed clock, within a one-minute window.
        assertEquals(SystemClock.elapsedRealtime() + 10 * 60_000L, alarm.getTriggerAtMs());
        assertEquals(60_000L, alarm.getWindowLengthMs());
        fire(alarm);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by tag fit_notify and id 1110.
        Notification notice = shadowOf(manager).getNotification("fit_notify", 1110);
        assertNotNull(notice);
        assertEquals(app.getString(R.string.swim_new_feature_notification),
                notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A second schedule call arms nothing, so the notice is posted only once.
        FitSetupReceiver.scheduleNewFeatureNotification(app);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void wakeAlarmRunsTheTasksThatFellDueInSleepAndRearms() throws Exception {
        boolean[] ran = {false};
        // The task falls due after 10 s, and the alarm armed next is due after 12 s.
        SessionTaskHolder.getInstance().postDelayed(() -> ran[0] = true, 10_000L);
        WakelockAlarmReceiver.acquireExtendedWakeLock(app);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 12_000L, alarm.getTriggerAtMs());

        // Asleep: elapsed time runs on, the looper's uptime does not.
        ShadowSystemClock.simulateDeepSleep(Duration.ofSeconds(15));
        // Idling after the sleep runs nothing, because the 10 s delay is counted on the looper's
        // clock; only the alarm delivery runs the overdue task.
        ShadowLooper.idleMainLooper();
        assertFalse(ran[0]);
        fire(alarm);
        assertTrue(ran[0]);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The receiver is expected to hold a wake lock tagged fitness_lock.
        assertEquals("fitness_lock", shadowOf(lock).getTag());

        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The alarm is armed again 12 s ahead of the elapsed clock, which now includes the 15 s of
        // sleep.
        assertEquals(SystemClock.elapsedRealtime() + 12_000L, next.getTriggerAtMs());
        WakelockAlarmReceiver.cancelAlarm(app);
        assertNull(alarms.peekNextScheduledAlarm());
        // A delivery already under way when the alarm was cancelled does nothing.
        ShadowPowerManager.clearWakeLocks();
        next.operation.send();
        ShadowLooper.idleMainLooper();
        // No new wake lock after the clear shows that the late delivery took none.
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }

    @Test
    public void vibrateServiceVibratesTheDefaultPattern() throws InterruptedException {
        // Started with flags 0 and startId 1 and an intent with no extras, so the default pattern
        // is expected.
        Robolectric.buildService(VibrateService.class, new Intent(app, VibrateService.class))
                .create().startCommand(0, 1);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // IntentService runs the intent on its own worker thread.
        for (int i = 0; i < 1500 && shadowOf(vibrator).getPattern() == null; i++) {
            Thread.sleep(20);
        }
        // In Vibrator's pattern form the first entry is the delay before vibrating, then on and
        // off times alternate, all in ms.
        assertArrayEquals(new long[] {100L, 400L, 100L, 200L}, shadowOf(vibrator).getPattern());
    }
}
