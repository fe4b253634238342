/*
 * Robolectric tests of the history tab, opened by a main activity intent carrying the tile extra.
 * Workouts.track stores finished records before the activity starts. The list then has a header
 * with the weekly goal's progress, followed by one row per record. row builds and binds a holder
 * straight from the adapter, so any position can be checked without scrolling. A
 * "torsazo_sample_mode" global setting switches the list to sample records that open nothing.
 */
package com.torsazo.fitness.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.fitness.MainActivity;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.DetailsActivity;
import com.torsazo.fitness.ui.Workouts;
import com.torsazo.wear.fitness.aw.R;

import lib.core.app.mvp.time.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The history tab, as the tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyHistoryFragmentTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Workouts.bindSessionService(app);
        FitnessSettings.getInstance(app).setInited(true);
    }

    /**
     * Kept so the same activity can be paused and resumed later.
     */
    private ActivityController<MainActivity> main;

    private RecyclerView openHistory() {
        Intent intent = new Intent(app, MainActivity.class).setAction(Intent.ACTION_MAIN)
                .putExtra("com.torsazo.fitness.action.TILE", true);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().findViewById(R.id.history_recycleView);
    }

    /** The row view of an adapter position, made and bound as the list makes it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is made outside layout and is never attached to the list, yet clicks on its
        // view still run the bound listeners.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void headerCountsThisWeeksDaysAndRowsShowTheirRecords() {
        FitnessSettings.getInstance(app).setWeeklyMotionGoal(3);
        long today = DateUtils.dayStart(System.currentTimeMillis()).getTimeInMillis();
        long weekStart = DateUtils.getWeekBoundary(true).getTime();
        // A run today at 03:00, lasting 30 minutes and covering 3250 m against a 5000 m distance
        // target.
        SportRecord run = Workouts.track(SportType.OutdoorRunning, today + 3 * HOUR, 30, 3250f,
                SportDataType.Distance, 5000f);
        // A free workout an hour into the week, with no target.
        Workouts.track(SportType.FreeWorkout, weekStart + HOUR, 20, 0f, null, 0f);
        // A walk ten days ago, outside this week, against a 60-minute duration target.
        Workouts.track(SportType.OutdoorWalk, today - 10 * 24 * HOUR, 30, 2000f,
                SportDataType.Duration, 60 * 60_000f);

        RecyclerView list = openHistory();
        // Three records plus the header give 4 items; the older walk is listed even though it does
        // not count towards the week.
        assertEquals(4, list.getAdapter().getItemCount());

        View header = row(list, 0);
        Object bar = header.findViewById(R.id.progress_bar);
        // Segments count this week's days with a workout: the run today and the free workout at
        // the week's start. If today is the first day of the week, both fall on one day, giving 1;
        // otherwise 2. The goal of 3 gives 3 segments.
        assertEquals(today == weekStart ? 1 : 2, (int) ReflectionHelpers.getField(bar, "progressSegment"));
        assertEquals(3, (int) ReflectionHelpers.getField(bar, "segmentCount"));
        assertEquals(app.getString(R.string.weekly_record_reaching), text(header, R.id.weekly_status).getText());

        View first = row(list, 1);
        assertEquals("Outdoor run 3.25km", text(first, R.id.sport_type).getText().toString());
        // 3250 of 5000 m is 65%.
        assertEquals("Done 65%", text(first, R.id.item_completion).getText().toString());
        View free = row(list, 2);
        // With no target, the text ends in a space with nothing after it, and the completion view
        // is hidden.
        assertEquals("Free training ", text(free, R.id.sport_type).getText().toString());
        assertEquals(View.GONE, text(free, R.id.item_completion).getVisibility());
        View walk = row(list, 3);
        assertEquals("Outdoor walk 0:30:00", text(walk, R.id.sport_type).getText().toString());
        // 30 of 60 minutes is 50%.
        assertEquals("Done 50%", text(walk, R.id.item_completion).getText().toString());

        first.findViewById(R.id.item_root).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // Details are opened with the tapped record's sessionId.
        assertEquals(run.sessionId, details.getStringExtra("sport_id"));

        // A goal changed elsewhere shows in the header on return.
        FitnessSettings.getInstance(app).setWeeklyMotionGoal(1);
        // Pause and resume make the tab read the goal again; idling lets the header rebind.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the holder the list is showing rather than building a new one, so the check sees
        // what the resume rebound.
        View shown = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, (int) ReflectionHelpers.getField(shown.findViewById(R.id.progress_bar), "segmentCount"));
        // A goal of 1, met by either 1 or 2 active days, now reads as reached.
        assertEquals(app.getString(R.string.weekly_record_reached), text(shown, R.id.weekly_status).getText());
    }

    @Test
    public void sampleModeShowsTheSampleRecordsAndTapsOpenNothing() {
        // The global setting is written before launch so the tab reads it on opening.
        Settings.Global.putInt(app.getContentResolver(), "torsazo_sample_mode", 1);

        RecyclerView list = openHistory();
        // The header plus 20 sample records.
        assertEquals(21, list.getAdapter().getItemCount());
        View first = row(list, 1);
        assertEquals("Free training 0:00:00", text(first, R.id.sport_type).getText().toString());
        assertEquals("Done 130%", text(first, R.id.item_completion).getText().toString());

        first.findViewById(R.id.item_root).performClick();
        // Null means tapping a sample row started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
