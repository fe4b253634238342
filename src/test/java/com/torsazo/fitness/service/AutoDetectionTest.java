/*
 * Exercises SessionService as the motion detector drives it, through start intents that command
 * delivers before idling the main looper. walk advances the looper clock in 10 s steps while
 * feeding the shadow step counter. stopAlarm finds the STOP_SPORT_NOW alarm among those scheduled,
 * and fireStopAlarm replays its saved intent as a start command. The tests check that a long
 * detected walk is kept with an end notice and a short one deleted. They also check that start
 * requests follow the auto-detection settings and that a different sport waits behind a delayed
 * stop. The last tests check that MainActivity's detection page keeps or discards the walk.
 */
package com.torsazo.fitness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.work.RunningActivity;
import com.torsazo.wear.fitness.aw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import session.Session;

/**
 * Auto-detected workouts as the motion detector drives them: START_SPORT with the legacy sport
 * code, STOP_SPORT when motion ends, and the STOP_SPORT_NOW alarm once the stop delay ran out.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDetectionTest {
    /** Legacy codes the motion detector sends. */
    private static final int LEGACY_AUTO_WALKING = 7;
    private static final int LEGACY_AUTO_RUNNING = 8;

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SessionService> controller;
    private SessionService service;
    private Sensor stepSensor;
    /**
     * Raised on every command so each start gets a new id.
     */
    private int startId;
    /**
     * Cumulative counter value sent by walk, starting at 1000; a kept walk must report more than
     * 1000 steps.
     */
    private int steps = 1000;

    @Before
    public void setUp() {
        // Permissions are granted before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(stepSensor);
        // Only created here; each test delivers its own start intents through command.
        controller = Robolectric.buildService(SessionService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void command(Intent intent) {
        // withIntent sets the intent the next startCommand delivers; the idle then runs whatever
        // the command left on the main looper.
        controller.withIntent(intent).startCommand(0, ++startId);
        ShadowLooper.idleMainLooper();
    }

    private void startSport(int legacyCode) {
        // The legacy code travels in the sport_type extra.
        command(new Intent("com.torsazo.fitness.action.START_SPORT").putExtra("sport_type", legacyCode));
    }

    /** Walks for the given minutes, two steps a second. */
    private void walk(int minutes) {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // Six 10 s steps a minute with 20 steps each is 2 steps a second; 11 minutes add 1320 to
        // the counter.
        for (int i = 0; i < minutes * 6; i++) {
            // The looper clock moves 10 s before each event, so the service's timers see the time
            // pass.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            steps += 20;
            // Event time comes from the elapsed clock that the idle has just moved forward.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(stepSensor)
                    .setValues(new float[] {steps})
                    .setTimestamp(SystemClock.elapsedRealtimeNanos())
                    .build());
        }
    }

    /** The delayed stop's alarm, null when none is armed. */
    private ShadowAlarmManager.ScheduledAlarm stopAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms with no PendingIntent are skipped; the match is on the saved intent's action.
            if (alarm.operation != null && "com.torsazo.fitness.action.STOP_SPORT_NOW".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The stop alarm fires: its PendingIntent starts the service with STOP_SPORT_NOW. */
    private void fireStopAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = stopAlarm();
        assertNotNull(alarm);
        // The saved intent reaches the service as a start command, as it would when the alarm
        // fires.
        command(shadowOf(alarm.operation).getSavedIntent());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void detectedWalkIsKeptWithAnEndNotice() {
        startSport(LEGACY_AUTO_WALKING);
        // The legacy walking code maps to AutoWalking in AutoMotion mode, started at once.
        assertEquals(SportType.AutoWalking, service.sportSession.getSportType());
        assertEquals(SessionMode.AutoMotion, service.sportSession.getSessionMode());
        assertSame(Session.STARTED_STATE, service.sportSession.getState());
        // Kept to look up the record after the session has ended.
        String id = service.sessionTracker.getSummary().sessionId;

        walk(11);
        // Ten minutes of walking count as detected: the reminder opens the app.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        // STOP_SPORT does not end the session at once; it arms a waking alarm three minutes ahead.
        command(new Intent("com.torsazo.fitness.action.STOP_SPORT"));
        ShadowAlarmManager.ScheduledAlarm alarm = stopAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(SystemClock.elapsedRealtime() + 3 * 60_000L, alarm.getTriggerAtMs());
        // Advancing the looper past the delay is not enough: the session ends only when the
        // alarm's intent arrives.
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES);
        fireStopAlarm();

        assertNull(service.sportSession);
        SportRecord record = RecordStore.getInstance().getRecord(id);
        assertNotNull(record);
        assertEquals(SportType.AutoWalking, record.sportType);
        // At least 10 minutes out of the 11 walked, and steps above the starting 1000.
        assertTrue("duration " + record.duration, record.duration >= 10 * 60_000L);
        assertTrue("steps " + record.steps, record.steps > 1000);
        // The end notice: "<minutes> ... <sport>", opening the record.
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        String text = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertTrue(text, text.contains(app.getString(R.string.fit_walking_auto)));
        // Minutes round up: a duration of 630_000 ms is 10.5 minutes and shows as 11.
        assertTrue(text, text.contains(app.getString(R.string.simplfy_minute, (int) Math.ceil(record.duration / 60_000.0))));
    }

    @Test
    public void shortWalkIsDeleted() {
        startSport(LEGACY_AUTO_WALKING);
        String id = service.sessionTracker.getSummary().sessionId;
        // Two minutes is well under the ten minutes the first test needs before the walk counts as
        // detected.
        walk(2);
        // STOP_SPORT_NOW skips the delay; a walk this short leaves no record and no notice.
        command(new Intent("com.torsazo.fitness.action.STOP_SPORT_NOW"));

        assertNull(service.sportSession);
        assertNull(RecordStore.getInstance().getRecord(id));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // A later stop request, started as a foreground service, posts its notice before it ends.
        command(new Intent("com.torsazo.fitness.action.STOP_SPORT"));
        assertFalse(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void startRequestsFollowTheSettingsAndQueueAnotherSport() {
        FitnessSettings settings = FitnessSettings.getInstance(app);
        settings.getPreferences().edit().putBoolean("settings_auto_detection", false).commit();
        startSport(LEGACY_AUTO_WALKING);
        assertNull(service.sportSession);
        // With auto detection off, the start is ignored and the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        settings.getPreferences().edit().putBoolean("settings_auto_detection", true)
                .putBoolean("settings_auto_detection_type_running", false).commit();
        // Running is switched off, so this start is ignored while no session exists.
        startSport(LEGACY_AUTO_RUNNING);
        assertNull(service.sportSession);

        startSport(LEGACY_AUTO_WALKING);
        assertEquals(SportType.AutoWalking, service.sportSession.getSportType());
        // Running while walking is turned off: the walk stops after its delay, nothing follows.
        startSport(LEGACY_AUTO_RUNNING);
        assertNotNull(stopAlarm());
        // Walking again cancels the delayed stop.
        startSport(LEGACY_AUTO_WALKING);
        assertNull(stopAlarm());

        settings.getPreferences().edit().putBoolean("settings_auto_detection_type_running", true).commit();
        startSport(LEGACY_AUTO_RUNNING);
        // With running on, the walk goes on until its stop alarm fires; the run waits and starts
        // only when the alarm fires.
        assertEquals(SportType.AutoWalking, service.sportSession.getSportType());
        fireStopAlarm();
        assertEquals(SportType.AutoRunning, service.sportSession.getSportType());
        // The queued run also starts in AutoMotion mode.
        assertEquals(SessionMode.AutoMotion, service.sportSession.getSessionMode());
    }

    /**
     * A detected walk of 10 minutes: the reminder opens the app, which shows the detection page;
     * the dialog asked by ok or cancel is confirmed.
     */
    private String answerDetection(int button) {
        startSport(LEGACY_AUTO_WALKING);
        String id = service.sessionTracker.getSummary().sessionId;
        walk(11);
        // Binding from the activity is routed to this service's binder, so the page works on the
        // running session.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionService.class),
                service.onBind(new Intent(app, SessionService.class)));
        // Built from the reminder intent the service started during walk.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // btn_ok or btn_cancel, whose dialog is then confirmed with the positive button.
        main.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return id;
    }

    @Test
    public void keepingTheDetectedWalkTurnsItIntoAWorkout() {
        // Keeping the walk opens RunningActivity with the sport type as a serializable extra.
        String id = answerDetection(R.id.btn_ok);
        Intent running = shadowOf(app).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), running.getComponent().getClassName());
        assertEquals(SportType.AutoWalking, running.getSerializableExtra("sport_type"));

        Robolectric.buildActivity(RunningActivity.class, running).setup();
        ShadowLooper.idleMainLooper();
        // Once RunningActivity is set up, the same session, with the same id, continues in
        // UserAction mode.
        assertEquals(SessionMode.UserAction, service.sportSession.getSessionMode());
        assertSame(Session.STARTED_STATE, service.sportSession.getState());
        assertEquals(id, service.sessionTracker.getSummary().sessionId);
    }

    @Test
    public void discardingTheDetectedWalkDeletesIt() {
        // Discarding ends the session and removes its record.
        String id = answerDetection(R.id.btn_cancel);
        assertNull(service.sportSession);
        assertNull(RecordStore.getInstance().getRecord(id));
    }
}
