/*
 * Robolectric tests of the sport chooser. The main activity reads a legacy sport code from its
 * intent and pages the vertical pager to that sport. It stores the chosen SportType code under
 * "sport_type" in the "start" preferences and updates it whenever the page changes. A page's Begin
 * button stops any session the bound SessionService is running, then starts RunningActivity with
 * the sport. The pages follow the developer settings, so the pager shrinks and reselects when a
 * sport is removed.
 */
package com.torsazo.fitness.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.service.SessionClient;
import com.torsazo.fitness.service.SessionService;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.Workouts;
import com.torsazo.fitness.ui.work.RunningActivity;
import com.torsazo.wear.fitness.aw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import ticwear.design.widget.VerticalViewPager;

/** The sport chooser, the first tab of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The service from setUp, kept so a test can start a session on it directly.
     */
    private SessionService service;

    @Before
    public void setUp() {
        service = Workouts.bindSessionService(app);
        FitnessSettings.getInstance(app).setInited(true);
    }

    private static Button beginButton(View root, String sportName) {
        // Scans the touchable views, which cover only the pages laid out. Every page has an
        // R.id.fitBegin button, so a match needs both the id and the sport's label.
        for (View view : root.getTouchables()) {
            if (view.getId() == R.id.fitBegin && sportName.equals(((Button) view).getText().toString())) {
                return (Button) view;
            }
        }
        throw new AssertionError("No Begin for " + sportName);
    }

    @Test
    public void legacySportOfTheIntentIsChosenKeptAndBegun() {
        // Legacy code 3 is the outdoor walk (as the swim alias passes 6 for swimming).
        Intent intent = new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN)
                .putExtra("sport_type", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        VerticalViewPager pager = activity.findViewById(R.id.vertical_viewpager);
        // Legacy code 3 lands on page 1.
        assertEquals(1, pager.getCurrentItem());
        // It pages vertically: a horizontal swipe is the tabs' own.
        assertFalse(pager.canScrollHorizontally(1));
        assertFalse(pager.canScrollHorizontally(-1));
        assertEquals(SportType.OutdoorWalk.code,
                app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("sport_type", -1));

        // Page 2 is indoor running, and the stored sport follows the page change.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SportType.IndoorRunning.code,
                app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("sport_type", -1));

        // A workout detected meanwhile (legacy 8: auto running; detection needs an accelerometer)
        // is stopped before the chosen one.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // START_SPORT with legacy 8 starts a session in auto-motion mode; 1 is the start id passed
        // to the service.
        service.onStartCommand(new Intent("com.torsazo.fitness.action.START_SPORT")
                .putExtra("sport_type", 8), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A separate client connects through the same registered binder, so it sees the service's
        // running session.
        SessionClient client = new SessionClient(app);
        client.connect();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SessionMode.AutoMotion, client.getSessionMode());

        beginButton(pager, app.getString(R.string.fit_running_indoor)).performClick();
        // Checked straight after the click with no idle, so the stop must happen within the click
        // itself.
        assertFalse(client.isActive());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), started.getComponent().getClassName());
        // The started intent carries the SportType itself, not the legacy int.
        assertEquals(SportType.IndoorRunning, started.getSerializableExtra("sport_type"));
        assertTrue(started.getBooleanExtra("sport_internal_call", false));
    }

    @Test
    public void droppedSwimmingPageLeavesThePager() {
        // All sports (developer option) show Swimming, the last page, on a watch without its sensors.
        FitnessSettings.getInstance(app).getPreferences().edit()
                .putBoolean("settings_dev_mode", true).putBoolean("settings_dev_all_sports", true).commit();
        // Legacy 6 selects Swimming, which is page 5 while all sports are shown.
        Intent intent = new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN)
                .putExtra("sport_type", 6);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VerticalViewPager pager = activity.findViewById(R.id.vertical_viewpager);
        assertEquals(5, pager.getCurrentItem());
        // Called only for its AssertionError, which it throws if Swimming's Begin button is not on
        // screen.
        beginButton(pager, app.getString(R.string.fit_swimming));

        // Turned off, Swimming's page goes and the chooser moves to the last page left.
        FitnessSettings.getInstance(app).getPreferences().edit()
                .putBoolean("settings_dev_all_sports", false).commit();
        // Idling lets the chooser react to the committed preference and rebuild its pages.
        shadowOf(Looper.getMainLooper()).idle();
        // With Swimming gone from index 5, the current item falls back to 4, the last page left.
        assertEquals(4, pager.getCurrentItem());
        // Checks only the pages the pager has laid out as children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Button begin = pager.getChildAt(i).findViewById(R.id.fitBegin);
            assertFalse(app.getString(R.string.fit_swimming).equals(begin.getText().toString()));
        }
        // The stored sport follows the new current page.
        assertEquals(SportType.FreeWorkout.code,
                app.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("sport_type", -1));
    }
}
