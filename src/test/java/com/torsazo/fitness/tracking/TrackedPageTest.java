/*
 * Shows WeeklyRecordActivity for five seconds of main-looper time, takes it through pause, stop
 * and destroy, and checks that the last recorded tracking event is a single page view of that page
 * carrying its visible duration in milliseconds.
 */
package com.torsazo.fitness.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torsazo.fitness.ui.main.WeeklyRecordActivity;

import lib.common.track.sink.TrackSinks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackedPageTest {

    @Test
    public void shownPageIsSentAsOneViewWithItsDuration() {
        // The recorded events are static, so they are cleared first; otherwise events from earlier
        // tests could sit at the end of the list.
        TrackSinks.clearRecordedEvents();
        ActivityController<WeeklyRecordActivity> controller =
                Robolectric.buildActivity(WeeklyRecordActivity.class).setup();
        // Moves the looper clock forward five seconds while the page is shown, which the duration
        // measures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause().stop().destroy();

        List<TrackSinks.Event> events = TrackSinks.recordedEvents();
        // Closing the page sends its view event, so that event is the last one recorded.
        TrackSinks.Event view = events.get(events.size() - 1);
        assertEquals("fitness_watch_view", view.name);
        assertEquals("fitness_weekly_record", view.properties.get("_ta_page"));
        long duration = (Long) view.properties.get("_ta_duration");
        // At least the five seconds idled, plus under one second for setup and teardown.
        assertTrue(duration >= 5000L && duration < 6000L);
    }
}
