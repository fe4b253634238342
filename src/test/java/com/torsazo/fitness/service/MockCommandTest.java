/*
 * Calls SessionService.dump directly with a command split on spaces and returns what it printed.
 * The main looper is idled after each call so work the command left there has run. Commands act
 * only when FitnessSettings developer mode is on. The second test starts the mock, runs an
 * AutoWalking session, emits step and heart rate values, then checks the summary and the stop
 * replies.
 */
package com.torsazo.fitness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The developer's dumpsys commands, as `adb shell dumpsys activity service SessionService ...`
 * hands them to SessionService.dump.
 */
@RunWith(RobolectricTestRunner.class)
public class MockCommandTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SessionService> controller;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // The heart-rate feature and BODY_SENSORS are set before the service is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HEART_RATE, true);
        controller = Robolectric.buildService(SessionService.class).create();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private String dump(String command) {
        StringWriter out = new StringWriter();
        PrintWriter writer = new PrintWriter(out);
        // No file descriptor is passed; the arguments are the words of the command.
        controller.get().dump(null, writer, command.split(" "));
        writer.flush();
        ShadowLooper.idleMainLooper();
        return out.toString();
    }

    @Test
    public void commandsNeedDeveloperMode() {
        // Without developer mode, start-mock prints no start line and no session is created.
        String out = dump("start-mock");
        assertTrue(out, !out.contains("Service mock started"));
        assertNull(controller.get().sportSession);
    }

    @Test
    public void mockSessionShowsTheEmittedSensorValues() {
        FitnessSettings.getInstance(app).setDevMode(true);
        assertTrue(dump("start-mock").contains("Service mock started"));
        assertTrue(dump("session start AutoWalking").contains("Session started"));
        SessionService service = controller.get();
        assertEquals(SportType.AutoWalking, service.sportSession.getSportType());
        assertEquals(SessionMode.AutoMotion, service.sportSession.getSessionMode());

        // The numbers after the sensor name go straight to the mock; summary steps end at 120, the
        // last value sent, not 60 + 120.
        assertTrue(dump("sensor emit STEP_COUNTER 30000 60 2").contains("Emitted event STEP_COUNTER"));
        dump("sensor emit STEP_COUNTER 60000 120 2");
        dump("sensor emit HEART_RATE 60000 128");
        SportRecord summary = service.sessionTracker.getSummary();
        assertEquals(120, summary.steps);
        assertEquals(128, summary.heartRate);
        assertTrue(dump("session show").contains("Session: " + summary.sessionId));
        // Emitting for a sensor the mock doesn't handle answers with a not-supported message.
        assertTrue(dump("sensor emit PRESSURE 60000 1").contains("not supported"));

        // Stopping through dump clears sportSession on the service as well.
        assertTrue(dump("session stop").contains("Session stopped"));
        assertNull(service.sportSession);
        assertTrue(dump("stop-mock").contains("Service mock stopped"));
    }
}
