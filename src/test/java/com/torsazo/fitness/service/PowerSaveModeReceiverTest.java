/*
 * Drives SessionService through a Robolectric service controller and sends it the power save
 * broadcast, checking that turning power save on pauses a running workout and turning it off
 * resumes only a free workout. Each test starts its own workout, which sets the controller that
 * tearDown destroys, so every test must call startWorkout first.
 */
package com.torsazo.fitness.service;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.torsazo.fitness.sport.metrics.SportType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import session.Session;
import session.SessionStage;

/**
 * The system's power save broadcast reaches the receiver SessionService registers in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSaveModeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SessionService> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Starts a workout as the workout screen does: target page, countdown, running. */
    private SessionService.LocalBinder startWorkout(SportType type) {
        controller = Robolectric.buildService(SessionService.class).create();
        SessionService.LocalBinder binder = (SessionService.LocalBinder) controller.get().onBind(null);
        assertTrue(binder.startSession(type));
        binder.resetAutoMotion();
        binder.startCounting();
        // The countdown runs on the main looper. Advancing its clock 3 s carries it through to the
        // started state checked on the next line.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertSame(Session.STARTED_STATE, binder.getSessionState());
        return binder;
    }

    private void powerSave(boolean enable) {
        // Sent through the application so that the receiver the service registered gets it. The
        // idle that follows delivers the broadcast and runs whatever it posts.
        app.sendBroadcast(new Intent("com.torsazo.ticwear.action.POWER_SAVE_MODE_CHANGED")
                .putExtra("enable", enable));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void powerSavePausesAndItsEndResumesAFreeWorkout() {
        SessionService.LocalBinder binder = startWorkout(SportType.FreeWorkout);
        powerSave(true);
        assertSame(SessionStage.Pausing, binder.getSessionState().stage);
        powerSave(false);
        // assertSame holds because the resumed state is the shared STARTED_STATE object itself,
        // not an equal copy.
        assertSame(Session.STARTED_STATE, binder.getSessionState());
    }

    @Test
    public void otherWorkoutsStayPausedAfterPowerSave() {
        SessionService.LocalBinder binder = startWorkout(SportType.IndoorRunning);
        powerSave(true);
        powerSave(false);
        // IndoorRunning is not resumed when power save ends, so its stage stays Pausing.
        assertSame(SessionStage.Pausing, binder.getSessionState().stage);
    }
}
