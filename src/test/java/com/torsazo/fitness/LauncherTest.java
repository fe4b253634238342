/*
 * Checks where MainActivity routes each way Android can start it. Before each test, a real
 * SessionService is created and its binder is registered, so any bind from the app reaches that
 * same instance. A test resolves its intent through the package manager as Android would. It then
 * builds MainActivity with that intent and drains the main looper. Only then does it assert on the
 * content fragment, the started activity, dialogs, tracked events or toasts. Marking
 * FitnessSettings as inited stands for a finished first-run profile, and tests that leave it out
 * take the fresh-install path.
 */
package com.torsazo.fitness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.service.SessionClient;
import com.torsazo.fitness.service.SessionService;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.AutoDetectionFragment;
import com.torsazo.fitness.ui.info.InfoHostFragment;
import com.torsazo.fitness.ui.main.MainFragment;
import com.torsazo.fitness.ui.work.RunningActivity;
import com.torsazo.wear.fitness.aw.R;

import lib.common.track.sink.TrackSinks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * MainActivity started as Android starts it (the manifest's launcher or voice filter), with the
 * session service bound: where StartPresenter and LaunchViewModel route it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can send start commands to the service directly, as the motion detector does.
     */
    private SessionService service;
    /**
     * The binder of the service above, so a test can start a session as a bound client would.
     */
    private SessionService.LocalBinder session;

    @Before
    public void bindableSessionService() {
        // Android creates a service when it is bound; Robolectric hands the binds this one.
        Intent bind = new Intent(app, SessionService.class);
        service = Robolectric.setupService(SessionService.class);
        session = (SessionService.LocalBinder) service.onBind(bind);
        // Every bindService call whose intent equals the bind intent now receives this binder, so
        // the activity and the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), session);
    }

    private MainActivity launch(Intent intent) {
        // Resolving through the manifest proves the intent filter really sends this intent to
        // MainActivity. A filter that stops matching fails here or on the assertion below.
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), name);
        // setup() drives the activity through create, start, resume and visible, as a real launch
        // does.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                intent.setClassName(app, name)).setup().get();
        // Runs the work posted to the main looper during startup, so the routing has finished
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Intent voiceRun() {
        // The assistant's track request for a running workout with a 5 km goal, in the form the
        // voice filter accepts.
        return new Intent("vnd.google.fitness.TRACK")
                .setType("vnd.google.fitness.activity/running")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("actionStatus", "ActiveActionStatus")
                .putExtra("target_type", "km").putExtra("target_value", "5");
    }

    /**
     * The fragment in the window's root content container, which is how each test tells which page
     * the launcher chose.
     */
    private static Fragment content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void setUpWatchShowsTheMainTabsAndThePrivacyPage() {
        FitnessSettings.getInstance(app).setInited(true);

        MainActivity activity = launch(launcher());

        assertTrue(content(activity) instanceof MainFragment);
        ViewPager tabs = activity.findViewById(R.id.horiz_viewpager);
        // The main pager is expected to hold three tabs.
        assertEquals(3, tabs.getAdapter().getCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Location unticked on the privacy page: only the heart-rate sensor is asked for.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list item at position 2, which the test takes to be the location entry, so it
        // becomes unticked.
        privacy.getListView().performItemClick(null, 2, 2);
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {Manifest.permission.BODY_SENSORS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void freshInstallShowsTheProfilePages() {
        MainActivity activity = launch(launcher());

        assertTrue(content(activity) instanceof InfoHostFragment);
    }

    @Test
    public void voiceTrackStartsThatSportsWorkoutWithItsTarget() {
        FitnessSettings.getInstance(app).setInited(true);
        // Cleared first so that only the events of this launch are searched below.
        TrackSinks.clearRecordedEvents();

        MainActivity activity = launch(voiceRun());

        assertTrue(TrackSinks.recordedEvents().stream().anyMatch(event ->
                "fitness_launch".equals(event.properties.get("_ta_key"))
                        && "voice".equals(event.properties.get("_ta_label"))));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SportType.OutdoorRunning, started.getSerializableExtra("sport_type"));
        assertEquals(ScreenMode.Voice, started.getSerializableExtra("sport_from_type"));
        assertEquals(SportDataType.Distance, started.getSerializableExtra("sport_target_type"));
        // The 5 km goal arrives as a distance target of 5000.
        assertEquals(5000f, started.getFloatExtra("sport_target_value", 0f), 0.01f);
    }

    @Test
    public void voiceRequestToTheOpenAppStartsTheWorkout() {
        FitnessSettings.getInstance(app).setInited(true);
        // The app is already open through the launcher before the voice request comes in.
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class,
                launcher().setClassName(app, MainActivity.class.getName())).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The voice intent is delivered through newIntent, as to an activity that is already on
        // screen, rather than through a new launch.
        open.newIntent(voiceRun().setClassName(app, MainActivity.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(open.get()).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SportType.OutdoorRunning, started.getSerializableExtra("sport_type"));
    }

    @Test
    public void voiceRequestOnAFreshInstallAsksForTheProfileFirst() {
        // Without the inited flag, the profile pages come first and no workout activity starts.
        MainActivity activity = launch(voiceRun());

        assertTrue(content(activity) instanceof InfoHostFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longEnoughAutoDetectedRunOpensTheAutoDetectionPage() {
        FitnessSettings.getInstance(app).setInited(true);
        // The auto-detection switch, its running type and the start reminder are written to the
        // "pref" file the app reads.
        app.getSharedPreferences("pref", 0).edit().putBoolean("settings_auto_detection", true)
                .putBoolean("settings_auto_detection_type_running", true)
                .putBoolean("settings_start_reminder", true).commit();
        // The shadow SensorManager lists no sensors until one is added, so an accelerometer is
        // registered for the detection code.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The motion detector's request: auto-detected running (legacy code 8).
        service.onStartCommand(new Intent("com.torsazo.fitness.action.START_SPORT")
                .setClass(app, SessionService.class).putExtra("sport_type", 8), 0, 1);
        // Advances the main looper's clock by six minutes, so every task delayed within that
        // window runs; the run counts as long enough only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));

        MainActivity activity = launch(launcher());

        assertTrue(content(activity) instanceof AutoDetectionFragment);
    }

    @Test
    public void autoDetectionPageStopsFollowingTheSessionOnceItStops() {
        FitnessSettings.getInstance(app).setInited(true);
        app.getSharedPreferences("pref", 0).edit().putBoolean("settings_auto_detection", true)
                .putBoolean("settings_auto_detection_type_running", true).commit();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        service.onStartCommand(new Intent("com.torsazo.fitness.action.START_SPORT")
                .setClass(app, SessionService.class).putExtra("sport_type", 8), 0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class,
                launcher().setClassName(app, MainActivity.class.getName())).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content(page.get()) instanceof AutoDetectionFragment);

        // The page leaves; the detected run then ends without it.
        page.pause().stop();
        TrackSinks.clearRecordedEvents();
        // A separate client binds through the same registered intent and so reaches the same
        // service.
        SessionClient client = new SessionClient(app);
        client.connect();
        shadowOf(Looper.getMainLooper()).idle();
        client.stopSession();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(client.isActive());
        // No end_notification event may be tracked once the page has stopped following the
        // session.
        assertFalse(TrackSinks.recordedEvents().stream().anyMatch(event ->
                "end_notification".equals(event.properties.get("_ta_key"))));
    }

    @Test
    public void runningWorkoutIsReopenedAndANewRequestIsRefused() {
        FitnessSettings.getInstance(app).setInited(true);
        // startSession returns true when the session starts, so a workout is already running
        // before the launch.
        assertTrue(session.startSession(SportType.IndoorRunning));

        MainActivity activity = launch(voiceRun());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), started.getComponent().getClassName());
        // The missing sport_type extra shows that the running workout is reopened rather than a
        // new one started, and the toast tells the user why.
        assertFalse(started.hasExtra("sport_type"));
        assertEquals(app.getString(R.string.tips_running_sport_exists), ShadowToast.getTextOfLatestToast());
    }
}
