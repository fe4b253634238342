/*
 * Runs whole workouts against SessionService the way a bound client would. setUp grants body
 * sensor and location permissions, declares heart rate and GPS hardware, registers step and heart
 * sensors, and binds a SessionClient. Each test then starts a sport, feeds events while advancing
 * the main looper's clock, stops, and reads the stored record, the sample points and the last
 * status broadcast. Time moves only through idle, so the durations, cadences and speeds in the
 * assertions follow from the idle calls. tearDown disconnects the client and destroys the service;
 * the restart test replaces both partway through by calling connect again.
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
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;

import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.session.SportSession;
import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.info.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.common.track.sink.TrackSinks;
import session.Session;
import session.SessionStage;

/**
 * Workouts run through SessionClient as the workout view models drive it, with sensors and
 * location fed through Robolectric's sensor and location managers (swimming through the mock
 * sensors of the dump commands).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionServiceTest {
    private Application app;
    private ServiceController<SessionService> controller;
    private SessionClient client;
    private Sensor stepSensor;
    private Sensor heartSensor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions, hardware features and sensors are all set before connect creates the
        // service.
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HEART_RATE, true);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        heartSensor = ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE);
        sensors.addSensor(stepSensor);
        sensors.addSensor(heartSensor);
        connect();
    }

    @After
    public void tearDown() {
        client.disconnect();
        controller.destroy();
    }

    /** Creates the service and binds a client to it, as ServiceViewModel does. */
    private void connect() {
        controller = Robolectric.buildService(SessionService.class).create();
        Intent intent = new Intent(app, SessionService.class);
        // Makes bindService for this intent resolve to the binder of the controller's service, so
        // the client binds to the very instance the test drives.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, SessionService.class), controller.get().onBind(intent));
        client = new SessionClient(app);
        client.connect();
        // The connection callback is posted to the main looper. Idling at zero delay delivers it
        // before the test goes on.
        idle(0);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The user picks the sport, the target page opens, then the countdown runs to the start. */
    private void startWorkout(SportType type) {
        assertTrue(client.startSession(type));
        client.resetAutoMotion();
        // Swimming asks for the pool length before the target page. The 25 m set here is what the
        // swim test's distance and intensity rest on.
        if (type == SportType.Swimming) {
            assertSame(SportSession.poolLengthState, client.getState());
            client.setPoolLength(25);
        }
        assertSame(SportSession.targetState, client.getState());
        client.startCounting();
        assertSame(SportSession.countingState, client.getState());
        idle(3000);
        assertSame(Session.STARTED_STATE, client.getState());
        // A started workout runs the service in the foreground with a notification.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    private void sendSensor(Sensor sensor, float value) {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor)
                .setValues(new float[] {value})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build(), sensor);
    }

    /** Runs for the given seconds, one step event (cadence 2/s) and one heart rate each 5 s. */
    private void run(int seconds, int[] steps, int heartRate) {
        for (int i = 0; i < seconds / 5; i++) {
            idle(5000);
            steps[0] += 10;
            sendSensor(stepSensor, steps[0]);
            sendSensor(heartSensor, heartRate);
        }
    }

    private void pauseAndResume() {
        client.pauseSession();
        assertEquals(SessionStage.Pausing, client.getState().stage);
        // Pausing keeps the service in the foreground.
        assertFalse(shadowOf(controller.get()).isForegroundStopped());
        // A full minute of pause, which the durations asserted in the tests leave out.
        idle(60_000);
        client.resumeSession();
        assertSame(Session.STARTED_STATE, client.getState());
    }

    /** Stops as WorkingViewModel.stop does and returns the stored record. */
    private SportRecord stop() {
        String id = client.getSummary().sessionId;
        client.stopSession();
        assertFalse(client.isActive());
        // The record is looked up only after 200 ms of looper time, giving the work stopSession
        // posted time to run.
        idle(200);
        SportRecord record = RecordStore.getInstance().getRecord(id);
        assertNotNull(record);
        assertTrue(record.endTime > 0);
        return record;
    }

    private static Intent lastStatus(String status) {
        Intent last = null;
        // Scans every broadcast sent so far and keeps the last one with a matching status. It
        // returns null if none matched.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.torsazo.ticwear.action.FITNESS_STATUS".equals(intent.getAction())
                    && status.equals(intent.getStringExtra("session_status"))) {
                last = intent;
            }
        }
        return last;
    }

    private static List<SportPoint> points(String id) {
        List<SportPoint> points = new ArrayList<>();
        RecordStore.getInstance().observeRecord(id,
                (SportPointBuffer buffer, Throwable error) -> buffer.getPoints().forEach(points::add));
        return points;
    }

    @Test
    public void indoorRunCountsStepsDistanceCaloriesAndHeartRate() {
        startWorkout(SportType.IndoorRunning);
        // 1000 is only the counter's starting value; this first reading adds no steps.
        int[] steps = {1000};
        sendSensor(stepSensor, steps[0]);
        run(60, steps, 120);
        pauseAndResume();
        run(60, steps, 140);
        SportRecord record = stop();

        assertEquals(SportType.IndoorRunning, record.sportType);
        // 230 = 12 readings of 10 before the pause, plus 11 counted after it, because the first
        // reading after the resume adds none.
        assertEquals(230, record.steps);
        assertTrue("distance " + record.distance, record.distance > 150 && record.distance < 300);
        assertTrue("calorie " + record.calorie, record.calorie > 0);
        // The sensor smooths the step from 120 to 140, so the mean lies between them.
        assertTrue("heart rate " + record.heartRate, record.heartRate > 120 && record.heartRate < 140);
        // 120 s of running. The 60 s pause is left out, and the 3 s countdown comes before the
        // start.
        assertTrue("duration " + record.duration, record.duration >= 120_000 && record.duration < 130_000);
        assertFalse(points(record.sessionId).isEmpty());

        Intent stopped = lastStatus("stopped");
        assertNotNull(stopped);
        assertEquals(record.sessionId, stopped.getStringExtra("session_id"));
        assertEquals("indoor_run", stopped.getStringExtra("fitness_type"));
        assertEquals(230, stopped.getIntExtra("steps", 0));
        assertEquals(record.distance, stopped.getIntExtra("distance", 0));
        assertEquals(record.duration, stopped.getLongExtra("duration", 0));
        // -1 for a sport without groups; the free workout test expects 2 here instead.
        assertEquals(-1, stopped.getIntExtra("group_count", 0));
    }

    /**
     * The app targets SDK 28, where the GPS status listener is still allowed; Robolectric's
     * location manager refuses it above SDK 30 whatever the target.
     */
    @Implements(LocationManager.class)
    public static class TargetSdk28LocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            // Accepts the listener without keeping it, so it never receives GPS status events.
            return true;
        }

        @Implementation
        @Override
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    @Test
    @Config(shadows = TargetSdk28LocationManager.class)
    public void outdoorRunTakesItsDistanceAndSpeedFromLocationFixes() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        startWorkout(SportType.OutdoorRunning);
        // Northwards at 3 m/s: 0.000135 degrees of latitude (15 m) every 5 s.
        for (int i = 0; i <= 24; i++) {
            // The pause falls between the twelfth and thirteenth fixes. The fixes stay 15 m apart
            // across it.
            if (i == 12) {
                pauseAndResume();
            }
            idle(5000);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(48.0 + i * 0.000135);
            fix.setLongitude(11.0);
            fix.setAccuracy(5f);
            fix.setSpeed(3f);
            // The fix time follows the looper clock, which idle has just moved 5 s forward.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            // Runs what the simulated fix posted to the main looper.
            idle(0);
        }
        assertEquals(3, client.getGpsStatusData().getValue().statusCode);
        List<LocationRecord> path = client.getPathData().getValue().thinnedPoints;
        // All 25 fixes, i from 0 to 24, are kept in the thinned path.
        assertEquals(25, path.size());
        assertEquals(3f, path.get(24).speed, 0.01f);
        // The track speed is smoothed, so it gets a wider tolerance than the raw speed of the last
        // fix.
        assertEquals(3f, client.getPathData().getValue().track.speed, 0.3f);
        // Without fixes the speed decays towards 0.
        idle(30_000);
        assertTrue(client.getPathData().getValue().track.speed < 1f);
        SportRecord record = stop();

        // 24 legs of 15 m, smoothed by the calibration.
        assertTrue("distance " + record.distance, record.distance > 320 && record.distance < 370);
        assertTrue("calorie " + record.calorie, record.calorie > 0);
        List<SportPoint> points = points(record.sessionId);
        int located = 0;
        float speed = 0;
        for (SportPoint point : points) {
            if (point.location != null) {
                located++;
            }
            speed = Math.max(speed, point.speed);
        }
        // Exactly 25 stored points carry a location, one for each fix.
        assertEquals(25, located);
        assertEquals(3f, speed, 0.3f);
        assertEquals("outdoor_run", lastStatus("stopped").getStringExtra("fitness_type"));
    }

    @Test
    @Config(shadows = TargetSdk28LocationManager.class)
    public void stepsReadTogetherBeforeTheFirstFixGiveNoInfiniteSpeed() {
        startWorkout(SportType.OutdoorRunning);
        // No fix yet, so the distance comes from the steps.
        sendSensor(stepSensor, 1000);
        idle(15_000);
        // The step counter hands over two readings at once.
        sendSensor(stepSensor, 1010);
        sendSensor(stepSensor, 1020);
        idle(30_000);
        SportRecord record = stop();
        // Every stored point must have a finite speed, even where two step readings arrived at the
        // same instant and no time passed between them.
        for (SportPoint point : points(record.sessionId)) {
            assertFalse("speed " + point.speed + " at " + point.time,
                    Float.isInfinite(point.speed) || Float.isNaN(point.speed));
        }
    }

    @Test
    @Config(shadows = TargetSdk28LocationManager.class)
    public void gpsTurnedOffInAPauseIsShownOnResumeAfterAnEarlierFix() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        startWorkout(SportType.OutdoorRunning);
        idle(5000);
        sendFix(locations);
        idle(0);
        // Status 3 after a fix, the same value the outdoor run test expects.
        assertEquals(3, client.getGpsStatusData().getValue().statusCode);

        client.pauseSession();
        // The provider goes off during the pause, so the workout resumes without GPS.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        client.resumeSession();
        // Two seconds of looper time before status 5 is expected.
        idle(2000);
        assertEquals(5, client.getGpsStatusData().getValue().statusCode);
        stop();
    }

    @Test
    public void standingStillThenWalkingChargesEachMinuteOnce() {
        // The 80 kg weight feeds the calorie bound worked out below.
        new DeviceInfo(app).setWeight("80");
        startWorkout(SportType.IndoorRunning);
        int[] steps = {1000};
        sendSensor(stepSensor, steps[0]);
        idle(120_000); // standing still: no steps, no distance
        assertSame(Session.STARTED_STATE, client.getState());
        // Two rounds of 10 steps, 20 s in all.
        run(10, steps, 100);
        SportRecord record = stop();

        // At rest 1 MET: 3.5 * 80 kg / 200 = 1.4 kcal a minute, the few steps add little.
        float restCalorie = record.duration / 60_000f * 1.4f;
        // For this run of about 130 s: 130000 / 60000 × 1.4 ≈ 3.03 kcal at rest. The record must
        // then fall between about 2.73 and 4.55 kcal, and the upper bound catches a minute charged
        // twice.
        assertTrue("calorie " + record.calorie + ", at rest " + restCalorie,
                record.calorie > restCalorie * 0.9f && record.calorie < restCalorie * 1.5f);
    }

    @Test
    public void freeWorkoutRecordsItsGroups() {
        startWorkout(SportType.FreeWorkout);
        int[] steps = {0};
        run(30, steps, 110);
        client.endGroup();  // the first group ends, a rest begins
        run(30, steps, 100);
        client.startGroup();  // the second group begins
        run(30, steps, 120);
        client.endGroup();  // the second group ends
        run(30, steps, 100);
        SportRecord record = stop();

        // Three timestamps, one each from the endGroup, startGroup and endGroup calls.
        // computeCount turns them into two groups.
        assertEquals(3, record.groupTimestamps.size());
        assertEquals(2, GroupDataPoint.computeCount(record.groupTimestamps));
        // The heart readings were 110, 100, 120 and 100, so the mean must lie between 100 and 120.
        assertTrue("heart rate " + record.heartRate, record.heartRate >= 100 && record.heartRate <= 120);
        // Four runs of 30 s. The rest between the groups still counts toward the duration.
        assertEquals(120_000, record.duration);
        assertEquals(2, lastStatus("stopped").getIntExtra("group_count", 0));
    }

    private void sendFix(LocationManager locations) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.0);
        fix.setLongitude(11.0);
        fix.setAccuracy(5f);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
    }

    /**
     * The GPS searches on the target page and locks during the countdown; the runner then stands
     * still (auto pause) and takes the auto pause off, the GPS locked all along.
     */
    @Test
    @Config(shadows = TargetSdk28LocationManager.class)
    public void theGpsLockTimeIsTrackedOncePerLock() {
        // Registered only for this test. One detector event follows the start, and then none.
        Sensor stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepDetector);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Clears events recorded by earlier tests so that only this workout's events are counted.
        TrackSinks.clearRecordedEvents();
        assertTrue(client.startSession(SportType.OutdoorRunning));
        client.resetAutoMotion();
        // 20 s on the target page without a fix, expected to give status 1.
        idle(20_000);
        assertEquals(1, client.getGpsStatusData().getValue().statusCode);
        client.startCounting();
        // The first fix arrives during the countdown.
        sendFix(locations);
        idle(3000);
        assertSame(Session.STARTED_STATE, client.getState());
        sendSensor(stepDetector, 1f);
        // Four fixes at the same spot, 5 s apart, with no steps after the single one, put the
        // workout into auto pause.
        for (int i = 0; i < 4; i++) {
            idle(5000);
            sendFix(locations);
        }
        assertSame(Session.AUTO_PAUSING_STATE, client.getState());
        client.disableAutoPause();  // the runner takes the auto pause off
        idle(3000);
        assertSame(Session.STARTED_STATE, client.getState());
        assertEquals(3, client.getGpsStatusData().getValue().statusCode);
        stop();

        int lockTimes = 0;
        // Counts recorded events whose _ta_key ends in gps_lock_time. Staying locked through the
        // auto pause must not add a second one.
        for (TrackSinks.Event event : TrackSinks.recordedEvents()) {
            Object key = event.properties.get("_ta_key");
            if (key != null && key.toString().endsWith("gps_lock_time")) {
                lockTimes++;
            }
        }
        assertEquals(1, lockTimes);
    }

    /** On a watch the workout holds a wake lock; the setting is switched off before the pause. */
    @Test
    public void theWakeLockIsReleasedWhenItsSettingIsSwitchedOffDuringTheWorkout() {
        // A static setting, so it is switched on before the workout starts and takes the lock.
        SessionService.setHoldWakeLockWhileWorkout(true);
        startWorkout(SportType.IndoorRunning);
        // The most recent wake lock Robolectric saw is the one the workout took.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Switched off in the middle of the workout; the lock is checked only after the pause that
        // follows.
        SessionService.setHoldWakeLockWhileWorkout(false);
        client.pauseSession();
        assertEquals(SessionStage.Pausing, client.getState().stage);
        assertFalse(lock.isHeld());
        stop();
    }

    @Test
    public void swimmingCountsTheTripsOfTheMockSensor() {
        // Dev mode is turned on before the dump commands that start the mock sensor.
        FitnessSettings.getInstance(app).setDevMode(true);
        dump("start-mock");
        startWorkout(SportType.Swimming);
        for (int trip = 1; trip <= 4; trip++) {
            idle(30_000);
            // Each emit follows 30 s of looper time, and the trip count must rise by one with each
            // round.
            dump("sensor", "emit", "SWIM_TRIP", String.valueOf(trip * 30_000), "1", "18", "30000");
            assertEquals(trip, client.getSummary().swimTrips, 0f);
        }
        // The live pace: 25 m in 30 s.
        assertEquals(25 / 30f, client.getPathData().getValue().track.speed, 0.01f);
        SportRecord record = stop();
        dump("stop-mock");

        // Intensity holds the 25 m pool length, and distance is 4 trips × 25 m = 100.
        assertEquals(25, record.intensity);
        assertEquals(4f, record.swimTrips, 0f);
        assertEquals(72, record.strokeCount);
        assertEquals(100, record.distance);
        Intent stopped = lastStatus("stopped");
        assertEquals("swimming", stopped.getStringExtra("fitness_type"));
        assertEquals(4f, stopped.getFloatExtra("swim_trips", 0f), 0f);
    }

    @Test
    public void aRestartedServiceRestoresTheRunningWorkoutAsPaused() {
        startWorkout(SportType.IndoorRunning);
        int[] steps = {500};
        sendSensor(stepSensor, steps[0]);
        run(60, steps, 120);
        SportRecord running = client.getSummary();
        // The process dies: the service goes without the workout being stopped.
        client.disconnect();
        controller.destroy();

        // Builds a new service and client, replacing the fields tearDown uses. The workout must be
        // found again as paused.
        connect();
        assertTrue(client.isActive());
        assertEquals(SessionStage.Pausing, client.getState().stage);
        SportRecord restored = client.getSummary();
        assertEquals(running.sessionId, restored.sessionId);
        // 120 steps and 60 000 ms, both carried over from the minute before the restart.
        assertEquals(120, restored.steps);
        assertEquals(running.distance, restored.distance);
        assertEquals(60_000, restored.duration);

        client.resumeSession();
        // run(30) sends six readings, and five of them count: 120 + 50 = 170 steps. The duration
        // grows by 30 s to 90 000 ms.
        run(30, steps, 120);
        SportRecord record = stop();
        // The first reading after the resume only sets the counter's new baseline.
        assertEquals(170, record.steps);
        assertEquals(90_000, record.duration);
        // The restored minute is not charged again: 30 s more of the same run add half of it.
        assertEquals(running.calorie * 1.5f, record.calorie, running.calorie * 0.1f);
    }

    private void dump(String... args) {
        StringWriter out = new StringWriter();
        // Passes the arguments to the service's dump handler. What it writes is not checked.
        controller.get().dump(null, new PrintWriter(out), args);
    }
}
