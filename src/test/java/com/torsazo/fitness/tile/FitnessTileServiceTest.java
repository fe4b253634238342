/*
 * Binds FitnessTileService as the tile host would, focuses the tile, and inflates the RemoteViews
 * it published into real views for reading text, visibility and clicks. Workouts are written
 * straight into FitnessStorage with chosen start times within the current week, taken from
 * DateHelper's week start. A click is followed by idling the main looper, after which the next
 * started activity shows what the click opened. The tests cover the weekly goal count, the total
 * time, the rank row, click tracking, behaviour after blur, and the size of the views across
 * repeated focuses.
 */
package com.torsazo.fitness.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.clockwork.tiles.TileProviderService;
import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.data.storage.FitnessStorage;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.sport.metrics.SessionUpdate;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.fitness.aw.R;

import common.core.service.helper.AccountHelper;
import lib.common.track.sink.TrackSinks;
import lib.core.feature.config.FeatureConfig;
import vendor.common.data.base.time.DateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FitnessTileServiceTest {
    /**
     * Any id works, as long as focus, blur and getPublished all use the same one.
     */
    private static final int TILE_ID = 3;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The given day of this week (0 = its Sunday) at the given hour. */
    private static long thisWeek(int day, int hour) {
        // A negative day or an hour past 23 rolls over through Calendar, so thisWeek(-1, 10) is
        // the Saturday before this week.
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateHelper.thisWeekStart(true));
        cal.add(Calendar.DAY_OF_MONTH, day);
        cal.add(Calendar.HOUR_OF_DAY, hour);
        return cal.getTimeInMillis();
    }

    /** A finished workout, stored as the session tracker stores one when it starts and ends. */
    private static void workout(long start, int minutes) {
        // store then update with the same record object, so the update carries the end time that
        // the first write lacked.
        SportRecord record = new SportRecord(UUID.randomUUID().toString());
        record.sportType = SportType.OutdoorRunning;
        record.startTime = start;
        record.duration = TimeUnit.MINUTES.toMillis(minutes);
        SessionUpdate update = new SessionUpdate(record, null);
        FitnessStorage.getInstance().store(update);
        record.endTime = start + record.duration;
        FitnessStorage.getInstance().update(update);
    }

    /** Focuses the tile as the tile host does and applies the RemoteViews it published. */
    private View focus(TileProviderService.Host host) {
        host.focus(TILE_ID);
        // The service publishes on the main looper, so it has to be idled before the published
        // views can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // Applying the RemoteViews inflates them into a throwaway parent, giving real views that
        // can be queried and clicked.
        return host.getPublished(TILE_ID).getRemoteViews().apply(app, new FrameLayout(app));
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    private Intent click(View tile, int id) {
        tile.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void focusedTileShowsTheWeekAndItsClicksOpenTheApp() {
        // Marks the device as provisioned and turns network sync on, which makes the rank row
        // appear. With no account signed in yet, that row offers the login tip.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        FeatureConfig.setEnabled("network_sync", true);
        FitnessSettings.getInstance(app).setWeeklyMotionGoal(4);
        long todayStart = DateHelper.dayStart(System.currentTimeMillis()).getTimeInMillis();
        // Calendar numbers Sunday from 1, so subtracting SUNDAY gives today as 0 to 6, matching
        // the day argument of thisWeek.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        workout(todayStart, 40);
        // Adding 2 and 4 modulo 7 wraps into the earlier days of this same week. The three days
        // differ from today and from each other.
        workout(thisWeek((today + 2) % 7, 9), 45);
        workout(thisWeek((today + 2) % 7, 18), 25);
        workout(thisWeek((today + 4) % 7, 9), 65);

        TileProviderService.Host host = (TileProviderService.Host) Robolectric.buildService(FitnessTileService.class).create().get()
                .onBind(new Intent());
        View tile = focus(host);

        // Three distinct days against a goal of 4. The time is the sum of all four workouts: 40 +
        // 45 + 25 + 65 = 175 minutes, shown as 2 h 55 min.
        assertEquals("3/4", text(tile, R.id.weekly_goal));
        assertEquals("2 h 55 min", text(tile, R.id.weekly_time));
        assertEquals(View.VISIBLE, tile.findViewById(R.id.layout_have_exercise).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.no_exercise_tips).getVisibility());
        ImageView ring = tile.findViewById(R.id.circle_progress);
        // The progress ring's bitmap is drawn as wide as the screen.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels,
                ((BitmapDrawable) ring.getDrawable()).getBitmap().getWidth());
        assertEquals(app.getString(R.string.tile_login_tips), text(tile, R.id.weekly_rank));

        // Each click opens its own target: the rank row starts the account login action, the
        // exercise button opens MainActivity plainly, and the whole tile opens it with the TILE
        // flag.
        assertEquals("com.torsazo.wear.action.ACCOUNT_LOGIN", click(tile, R.id.weekly_rank).getAction());
        Intent start = click(tile, R.id.btn_exercise);
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        assertFalse(start.hasExtra("com.torsazo.fitness.action.TILE"));
        Intent history = click(tile, R.id.root);
        assertEquals(MainActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getBooleanExtra("com.torsazo.fitness.action.TILE", false));
        List<String> clicks = new ArrayList<>();
        // Every click is also recorded as a tracking event for the tile page, named by its button.
        for (TrackSinks.Event event : TrackSinks.recordedEvents()) {
            if ("fitness_tile".equals(event.properties.get("_ta_page"))) {
                clicks.add((String) event.properties.get("_ta_button"));
            }
        }
        assertTrue(clicks.toString(), clicks.containsAll(List.of("login", "btn_exercise", "wholepage")));

        // Signing in reloads the records: exercised today, so the rank comes tomorrow.
        AccountHelper.setAccount(app, "runner");
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the views the service published after the reload, without focusing again.
        tile = host.getPublished(TILE_ID).getRemoteViews().apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.tile_upate_time), text(tile, R.id.weekly_rank));

        // Once blurred, clicks no longer reach the service.
        host.blur(TILE_ID);
        // After blur, the click starts no activity.
        assertNull(click(tile, R.id.btn_exercise));
    }

    @Test
    public void repeatedFocusesPublishViewsThatDoNotGrow() {
        workout(thisWeek(1, 10), 30);
        TileProviderService.Host host = (TileProviderService.Host) Robolectric.buildService(FitnessTileService.class).create().get()
                .onBind(new Intent());
        int[] sizes = new int[5];
        // Each round focuses, measures the parcelled size of the RemoteViews the service
        // published, then blurs, as a host switching tiles would.
        for (int i = 0; i < sizes.length; i++) {
            focus(host);
            Parcel parcel = Parcel.obtain();
            host.getPublished(TILE_ID).getRemoteViews().writeToParcel(parcel, 0);
            sizes[i] = parcel.dataSize();
            parcel.recycle();
            host.blur(TILE_ID);
        }

        // Each focus redraws the same tile, so what is sent to the host stays the same size.
        assertEquals(sizes[0], sizes[sizes.length - 1]);
    }

    @Test
    public void workoutDaysAreCountedOncePerWeekday() {
        // Six workouts, but the one on day -1 falls in the previous week, and the two on day 2
        // share a day.
        FitnessSettings.getInstance(app).setWeeklyMotionGoal(7);
        workout(thisWeek(-1, 10), 30);
        workout(thisWeek(0, 10), 30);
        workout(thisWeek(2, 10), 30);
        workout(thisWeek(2, 19), 30);
        workout(thisWeek(4, 10), 30);
        workout(thisWeek(6, 10), 30);

        TileProviderService.Host host = (TileProviderService.Host) Robolectric.buildService(FitnessTileService.class).create().get()
                .onBind(new Intent());
        View tile = focus(host);

        // Sunday, Tuesday (twice), Thursday and Saturday; last Saturday is another week. (The JVM's
        // SimpleDateFormat writes full names for "EEEEE" too; Android's writes T, T, S, S.)
        assertEquals("4/7", text(tile, R.id.weekly_goal));
        // This test turns on neither network sync nor an account, and the rank row is gone.
        assertEquals(View.GONE, tile.findViewById(R.id.weekly_rank).getVisibility());
    }
}
