/*
 * Drives the workout screen, RunningActivity with its WorkingFragment, the way the app starts it,
 * against a real SessionService. Before each test a watch with a permitted heart-rate sensor is
 * faked and binds to the service are routed to one created instance. A test first has
 * NotificationHelper start the screen, then open() builds the activity from that intent.
 * Heart-rate events, touches and main-looper clock moves then advance the session. Results are
 * read from the fragment's workingState, visible views and texts, dialogs, toasts and RecordStore.
 * The pause and stop buttons are reached only after swipeToMask.
 */
package com.torsazo.fitness.ui.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.service.SessionService;
import com.torsazo.fitness.service.SessionServiceTest;
import com.torsazo.fitness.session.SportSession;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.DetailsActivity;
import com.torsazo.fitness.ui.target.TargetPagerAdapter;
import com.torsazo.fitness.ui.target.TargetPage;
import com.torsazo.wear.fitness.aw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import session.Session;

/**
 * The workout screen as NotificationHelper starts it, bound to the real SessionService.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingFragmentTest {
    /**
     * Shadows configured on this application persist for the whole test, so setUp choices carry
     * into every helper.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open(); view(), fragment() and targetPage() need open() to have run first.
     */
    private RunningActivity activity;

    @Before
    public void bindSessionService() {
        // A watch with a heart-rate sensor the app may read.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HEART_RATE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BODY_SENSORS);
        // Added after the feature and permission, so getDefaultSensor for heart rate finds this
        // sensor.
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
        // Only onCreate runs; the binder it returns is registered so that any bindService for this
        // component reaches this instance.
        SessionService service = Robolectric.buildService(SessionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SessionService.class),
                service.onBind(new Intent(app, SessionService.class)));
    }

    /** Opens the workout screen with the intent the app starts it with. */
    private void open() {
        // Pops the intent NotificationHelper started; if nothing was started this is null and the
        // next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(RunningActivity.class, intent).setup().get();
        idle();
    }

    /** Starts the sport with no target, through its target page and countdown. */
    private void startWorkout(SportType type) {
        NotificationHelper.startRunning(app, type);
        open();
        // The start button's id comes from the wearable support library, not from this app's
        // resources.
        targetPage().findViewById(android.support.wearable.R.id.start).performClick();
        idle();
        // The click plus one idle run the countdown through, so the session is already started
        // when the helper returns.
        assertEquals(Session.STARTED_STATE, fragment().workingState);
    }

    private SensorManager sensorManager() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    /** The heart-rate sensor reports a reading. */
    private void heartRate(int bpm) {
        SensorManager manager = sensorManager();
        // Delivered to every listener registered on the sensor manager, with the current
        // elapsed-realtime clock as timestamp.
        shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(manager.getDefaultSensor(Sensor.TYPE_HEART_RATE))
                .setValues(new float[] {bpm})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                .setTimestamp(SystemClock.elapsedRealtimeNanos())
                .build());
        idle();
    }

    /** The texts shown under the view. */
    private static List<String> texts(View v) {
        List<String> texts = new ArrayList<>();
        // Only shown TextViews count, so text under a hidden parent is left out; children are
        // visited depth first in child order.
        if (v instanceof TextView && v.isShown()) {
            texts.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        // Runs tasks due now without moving the clock; advance moves the clock and runs everything
        // that falls due on the way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private WorkingFragment fragment() {
        // The workout fragment is looked up as the content of android.R.id.content; a different
        // fragment there fails the cast.
        return (WorkingFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    /** The target page shown by the target view's pager. */
    private TargetPage targetPage() {
        TargetView targetView = view(R.id.target_view);
        // The pager is taken to be the TargetView's first child; its current item gives the target
        // page shown.
        ViewPager pager = (ViewPager) targetView.getChildAt(0);
        return ((TargetPagerAdapter) pager.getAdapter()).getTargetView(pager.getCurrentItem());
    }

    private static void touch(View v, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Single pointer at y = 100 with down and event time both now; recycled at once because
        // dispatch does not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100f, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void press(View v) {
        // Down then up at the same point with no time between counts as a tap.
        touch(v, MotionEvent.ACTION_DOWN, 0f);
        touch(v, MotionEvent.ACTION_UP, 0f);
        idle();
    }

    /** Swipes right across the screen, which shows the pause and stop buttons. */
    private void swipeToMask() {
        View root = fragment().getView();
        touch(root, MotionEvent.ACTION_DOWN, 1f);
        // Starts at x = 1 and moves to 60% of the width: on a 400-pixel root the finger travels
        // from 1 to 240.
        touch(root, MotionEvent.ACTION_MOVE, root.getWidth() * 0.6f);
        touch(root, MotionEvent.ACTION_UP, root.getWidth() * 0.6f);
        idle();
        assertEquals(View.VISIBLE, view(R.id.mask).getVisibility());
    }

    @Test
    public void targetCountdownLiveThenHoldToStopOpensTheSavedRecord() {
        NotificationHelper.StartParam param = new NotificationHelper.StartParam();
        param.sportType = SportType.IndoorRunning;
        param.targetType = SportDataType.Duration;
        // 1,800,000 ms is 30 minutes, which the target page shows as 30.
        param.targetValue = 1_800_000f;
        NotificationHelper.startRunningWithParam(app, param);
        open();

        // The target page, on the intent's target: 30 min.
        assertEquals(View.VISIBLE, view(R.id.target_view).getVisibility());
        TargetPage page = targetPage();
        assertEquals(SportDataType.Duration, page.getTargetType());
        assertEquals("30", ((TextView) page.findViewById(R.id.value)).getText().toString());

        // Start: the 3-2-1 countdown, then (3 s later, as its animation ends) the live page.
        page.findViewById(android.support.wearable.R.id.start).performClick();
        assertEquals(View.VISIBLE, view(R.id.countdown).getVisibility());
        assertEquals(View.GONE, view(R.id.target_view).getVisibility());
        idle();
        assertEquals(View.GONE, view(R.id.countdown).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.working).getVisibility());

        // The live page follows the workout's readings, its time and the progress of its target.
        heartRate(121);
        // The reading of 121 appears as text on the live page.
        assertTrue(texts(view(R.id.working)).contains("121"));
        advance(90_000);
        // After 90 s of running, the elapsed time is shown as hours:minutes:seconds.
        assertEquals("0:01:30", ((TextView) view(R.id.work_time)).getText().toString());
        // 90 s of a 1,800 s target is 5%; the text list is the failure message, to show what was
        // on screen.
        assertTrue(texts(view(R.id.working)).toString(), texts(view(R.id.working)).contains("5%"));

        // Swipe, then pause and resume the session.
        swipeToMask();
        // The same button toggles: the first press pauses and, after a second swipe, the next
        // resumes.
        press(view(R.id.pause));
        assertEquals(Session.PAUSING_STATE, fragment().workingState);
        swipeToMask();
        press(view(R.id.pause));
        assertEquals(Session.STARTED_STATE, fragment().workingState);

        // Held for 1.5 s, the stop ends the workout and opens its saved record.
        advance(10_000);
        swipeToMask();
        // Only the press is sent; unlike the release test, frames are not paused here, so idle
        // carries the hold to its end.
        touch(view(R.id.stop), MotionEvent.ACTION_DOWN, 0f);
        idle();
        assertEquals(Session.STOPPED_STATE, fragment().workingState);
        assertTrue(activity.isFinishing());
        // The finished screen's next intent opens the record, with the stored record's id under
        // sport_id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("sport_end", false));
        SportRecord record = RecordStore.getInstance().getRecord(next.getStringExtra("sport_id"));
        assertEquals(SportType.IndoorRunning, record.sportType);
        // 121 was the only reading, so the saved record carries it.
        assertEquals(121, record.heartRate);
    }

    @Test
    public void releasingStopBeforeTheHoldEndsKeepsTheWorkoutRunning() {
        startWorkout(SportType.IndoorRunning);
        swipeToMask();
        // Frames run as the clock moves, so the hold lasts what it lasts on a watch.
        ShadowChoreographer.setPaused(true);
        View stop = view(R.id.stop);
        touch(stop, MotionEvent.ACTION_DOWN, 0f);
        // Released after 1 s, before the 1.5 s hold completes; the further 2 s shows nothing fires
        // late.
        advance(1_000);
        touch(stop, MotionEvent.ACTION_UP, 0f);
        advance(2_000);

        assertEquals(Session.STARTED_STATE, fragment().workingState);
        // Neither the stop confirmation nor any other dialog came up.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stopBeforeTenSecondsAsksToConfirmThenDeletesTheWorkout() {
        startWorkout(SportType.IndoorRunning);
        heartRate(100);
        // Five seconds in, short of ten, so stop asks before ending.
        advance(5_000);
        swipeToMask();
        touch(view(R.id.stop), MotionEvent.ACTION_DOWN, 0f);
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The message is work_stop_des formatted with the work_stop_time string.
        assertEquals(app.getString(R.string.work_stop_des, app.getString(R.string.work_stop_time)),
                shadowOf(dialog).getMessage().toString());
        // While the question is open the session keeps running.
        assertEquals(Session.STARTED_STATE, fragment().workingState);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEndedAndDropped();
    }

    /** The workout has stopped, its screen closes and no record is kept. */
    private void assertEndedAndDropped() {
        idle();
        assertEquals(Session.STOPPED_STATE, fragment().workingState);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The record list must be empty, so no record may have been saved earlier in the same
        // test.
        assertTrue(RecordStore.getInstance().getRecords().getValue().isEmpty());
    }

    @Test
    public void swimmingAsksThePoolLengthBeforeTheTarget() {
        NotificationHelper.startRunning(app, SportType.Swimming);
        open();
        assertEquals(View.VISIBLE, view(R.id.swim_view).getVisibility());
        assertEquals(View.GONE, view(R.id.target_view).getVisibility());
        // The pool lengths offered include 25 m and 50 m.
        assertTrue(texts(view(R.id.swim_view)).containsAll(Arrays.asList("25m", "50m")));

        RecyclerView rows = view(R.id.list_view);
        // Child 1 is the 50 m row, as the stored length below shows; getChildAt counts laid-out
        // children, not adapter positions.
        rows.getChildAt(1).performClick();
        view(R.id.next_button).performClick();
        idle();

        // Choosing a length moves the session to its target step instead of starting.
        assertEquals(SportSession.targetState, fragment().workingState);
        assertEquals(View.GONE, view(R.id.swim_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.target_view).getVisibility());
        // The chosen length is written to FitnessSettings.
        assertEquals(50, FitnessSettings.getInstance(app).getSwimPoolLength());
    }

    @Test
    public void freeWorkoutNextEndsTheGroupThenStartsTheNext() {
        startWorkout(SportType.FreeWorkout);
        assertEquals(View.VISIBLE, view(R.id.freework).getVisibility());
        // The round title sits below the status icons and the time.
        assertTrue(view(R.id.freework).getTop() >= view(R.id.work_time).getBottom());
        // Round 1 begins as its start text.
        assertTrue(texts(view(R.id.freework)).contains(app.getString(R.string.free_work_start, "1")));
        advance(30_000);

        view(R.id.next_button).performClick();
        idle();
        // The first Next ends round 1 and shows its pause text.
        assertTrue(texts(view(R.id.freework)).contains(app.getString(R.string.free_work_pause, "1")));
        advance(10_000);

        view(R.id.next_button).performClick();
        idle();
        // The second Next starts round 2, and the session stays started throughout.
        assertTrue(texts(view(R.id.freework)).contains(app.getString(R.string.free_work_start, "2")));
        assertEquals(Session.STARTED_STATE, fragment().workingState);
    }

    @Test
    public void groundTruthFormStaysOnAnInvalidDistanceThenStopsTheWorkout() {
        // Dev mode, the raw-data preference and one enabled input method make stop bring up the
        // ground-truth distance form.
        FitnessSettings.getInstance(app).setDevMode(true);
        FitnessSettings.getInstance(app).getPreferences().edit()
                .putBoolean("settings_dev_raw_data", true).commit();
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(List.of(new InputMethodInfo("ime", "Ime", "Ime", null)));
        startWorkout(SportType.IndoorRunning);
        heartRate(100);
        // Twenty seconds, past the ten seconds under which stop only asks to confirm.
        advance(20_000);
        swipeToMask();
        touch(view(R.id.stop), MotionEvent.ACTION_DOWN, 0f);
        idle();

        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // While the form is open the session is paused, not stopped.
        assertEquals(Session.PAUSING_STATE, fragment().workingState);
        ((TextView) form.findViewById(R.id.distance_edit)).setText("1.2.3");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.input_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((TextView) form.findViewById(R.id.distance_edit)).setText("1.2");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(form.isShowing());
        assertEquals(Session.STOPPED_STATE, fragment().workingState);
    }

    @Test
    @Config(shadows = SessionServiceTest.TargetSdk28LocationManager.class)
    public void outdoorTargetPageLightsGoWhenGpsIsReady() {
        // Permission, GPS hardware and an enabled GPS provider are all set before the screen
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.location.gps", true);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        NotificationHelper.startRunning(app, SportType.OutdoorRunning);
        open();
        // GPS found while the session prepared: GO is lit as "GPS ready" shows.
        assertEquals(app.getString(R.string.gps_found), ((TextView) view(R.id.gps_des)).getText().toString());
        // Full alpha means GO is lit, against the 0.4 of a start with no target.
        assertEquals(1f, targetPage().findViewById(android.support.wearable.R.id.start).getAlpha(), 0f);
    }

    @Test
    public void outdoorWorkoutWithoutLocationPermissionShowsItsGpsDialog() {
        // Only body sensors was granted in setUp, so the outdoor workout lacks location
        // permission.
        NotificationHelper.startRunning(app, SportType.OutdoorRunning);
        open();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.gps_dialog_block_permission),
                shadowOf(dialog).getMessage().toString());

        // Close ends the workout and drops it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Closing the dialog ends the workout without keeping a record.
        assertEndedAndDropped();
    }

    @Test
    public void crownStepPastZeroShowsAndReportsZero() {
        NotificationHelper.StartParam param = new NotificationHelper.StartParam();
        param.sportType = SportType.IndoorRunning;
        param.targetType = SportDataType.Calorie;
        // A calorie target of 3, shown as 3 below.
        param.targetValue = 3f;
        NotificationHelper.startRunningWithParam(app, param);
        open();
        TargetPage page = targetPage();
        assertEquals(SportDataType.Calorie, page.getTargetType());
        assertEquals("3", ((TextView) page.findViewById(R.id.value)).getText().toString());

        // One crown step down (5 kcal) stops at 0: it shows, and Start dims as for no target.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        // One rotary-encoder scroll event with a scroll axis of 1, sent straight to the target
        // view, which returns true when it handles it.
        coords[0].setAxisValue(MotionEvent.AXIS_SCROLL, 1f);
        MotionEvent crown = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, properties, coords,
                0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0);
        assertTrue(view(R.id.target_view).onGenericMotionEvent(crown));
        crown.recycle();
        // 3 - 5 would be -2; the value is held at 0.
        assertEquals("0", ((TextView) page.findViewById(R.id.value)).getText().toString());
        // Alpha 0.4 is the dimmed Start that goes with no target.
        assertEquals(0.4f, page.findViewById(android.support.wearable.R.id.start).getAlpha(), 0f);
    }

    @Test
    public void cancelledCustomPoolLengthKeepsTheCheckedLength() {
        NotificationHelper.startRunning(app, SportType.Swimming);
        open();
        RecyclerView rows = view(R.id.list_view);
        // The row after 25 m and 50 m opens the custom length picker; it is left with Cancel.
        rows.getChildAt(2).performClick();
        // Cancel closes the custom picker without a value.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        view(R.id.next_button).performClick();
        idle();

        assertEquals(SportSession.targetState, fragment().workingState);
        // The length stays at 25, the row checked before the picker opened.
        assertEquals(25, FitnessSettings.getInstance(app).getSwimPoolLength());
    }
}
