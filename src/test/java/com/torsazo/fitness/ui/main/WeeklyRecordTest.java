/*
 * Checks the weekly record screen and its goal setting against a goal of 2 and four workouts at 0,
 * 1, 8 and 30 days back. The screen is recreated before its list rows are read for each week's
 * date span, ticked days and reached or not-reached status. The settings button's intent then
 * opens the goal screen, where the goal is raised to its top, lowered to 6 and saved.
 * FitnessSettings and RecordStore are process-wide instances, and both must hold 6 afterwards.
 */
package com.torsazo.fitness.ui.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.Workouts;
import com.torsazo.wear.fitness.aw.R;

import lib.core.app.mvp.time.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The last four weeks of workout days, and the weekly goal they are measured against. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyRecordTest {
    /**
     * Milliseconds in a day, 86,400,000; the long literal keeps the product in long arithmetic.
     */
    private static final long DAY = 24 * 3600_000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Throws if the id is missing from the row or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the private field checkedDays by reflection, so renaming that field breaks this helper
     * rather than the assertions.
     */
    private static boolean[] days(View row) {
        return ReflectionHelpers.getField(row.findViewById(R.id.weekly_record), "checkedDays");
    }

    @Test
    public void fourWeeksOfDaysAreTickedNewestFirstAndTheGoalIsSaved() {
        FitnessSettings.getInstance(app).setWeeklyMotionGoal(2);
        // One hour past the day's start, so today and today - DAY sit well inside their calendar
        // days rather than on a midnight boundary.
        long today = DateUtils.dayStart(System.currentTimeMillis()).getTimeInMillis() + 3600_000L;
        Workouts.track(SportType.OutdoorRunning, today, 30, 3000f, null, 0f);
        Workouts.track(SportType.OutdoorWalk, today - DAY, 30, 2000f, null, 0f);
        // Eight days back falls in last week's span (today - 13 to today - 7) as its second-newest
        // day; thirty days back lies before all four weeks shown, so no row ticks it.
        Workouts.track(SportType.OutdoorBike, today - 8 * DAY, 30, 9000f, null, 0f);
        Workouts.track(SportType.OutdoorRunning, today - 30 * DAY, 30, 3000f, null, 0f);

        // Recreated (as after a configuration change) it keeps its one fragment.
        WeeklyRecordActivity activity = Robolectric.buildActivity(WeeklyRecordActivity.class).setup()
                .recreate().get();
        // Runs the main-looper work queued by setup and recreate, so the adapter is filled before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Four weekly rows at positions 1 to 4, newest first, plus the item at position 0, which
        // this test does not read.
        assertEquals(5, list.getAdapter().getItemCount());

        SimpleDateFormat format = new SimpleDateFormat("MM/dd", Locale.getDefault());
        View thisWeek = WeeklyHistoryFragmentTest.row(list, 1);
        // A week spans seven days counted back from today, so its start is today - 6.
        assertEquals(format.format(today - 6 * DAY) + " - " + format.format(today), text(thisWeek, R.id.weekly_interval));
        // Ticks run newest first: index 0 is today and index 1 is yesterday, the two tracked days.
        assertArrayEquals(new boolean[]{true, true, false, false, false, false, false}, days(thisWeek));
        // Two workout days meet the goal of 2.
        assertEquals(app.getString(R.string.weekly_record_reached), text(thisWeek, R.id.status));
        View lastWeek = WeeklyHistoryFragmentTest.row(list, 2);
        assertEquals(format.format(today - 13 * DAY) + " - " + format.format(today - 7 * DAY),
                text(lastWeek, R.id.weekly_interval));
        // Index 1 of last week is today - 8, the bike ride; one day is below the goal, hence the
        // not-reached status below.
        assertArrayEquals(new boolean[]{false, true, false, false, false, false, false}, days(lastWeek));
        assertEquals(app.getString(R.string.weekly_record_not_reached), text(lastWeek, R.id.status));
        // The oldest week, today - 27 to today - 21, has no workout, so all seven ticks are false.
        assertArrayEquals(new boolean[7], days(WeeklyHistoryFragmentTest.row(list, 4)));

        activity.findViewById(R.id.btn_settings).performClick();
        // Takes the intent the click started, which the goal screen is then built with.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(WeeklyGoalSettingsActivity.class.getName(), settings.getComponent().getClassName());

        WeeklyGoalSettingsActivity goal = Robolectric.buildActivity(WeeklyGoalSettingsActivity.class, settings)
                .setup().get();
        TextView times = goal.findViewById(R.id.times);
        assertEquals("2 days a week", times.getText().toString());
        // Six steps up from 2 would be 8, yet the text reads 7 afterwards, so adding stops at
        // seven days.
        for (int i = 0; i < 6; i++) {
            goal.findViewById(R.id.btn_add).performClick();
        }
        assertEquals("7 days a week", times.getText().toString());
        goal.findViewById(R.id.btn_minus).performClick();
        // Lowered once to 6 and saved; the save also closes the screen.
        goal.findViewById(R.id.btn).performClick();
        assertTrue(goal.isFinishing());
        assertEquals(6, FitnessSettings.getInstance(app).getWeeklyMotionGoal());
        List<RecordStore.WeeklyGoalResult> stored = new ArrayList<>();
        // stored.get(0) requires the query to emit during subscribe; otherwise the list stays
        // empty and get throws.
        RecordStore.getInstance().queryWeeklyGoal().subscribe(stored::add);
        assertEquals(6, stored.get(0).mWeeklyMotionGoal);
    }
}
