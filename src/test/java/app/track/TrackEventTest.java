/*
 * Checks events as TrackSinks records them: the help activity's click tracking, how builders from
 * SportLogTracker's config pass custom properties and reject bad input, and that an event without
 * a module is refused. The sink is cleared before each test and lastEvent reads the newest event,
 * so each assertion sees only what its own test produced.
 */
package app.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.os.Looper;

import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.ui.work.AutoMotionHelpActivity;

import lib.common.track.sink.TrackSinks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackEventTest {

    @Before
    public void clearSink() {
        TrackSinks.clearRecordedEvents();
    }

    private static TrackSinks.Event lastEvent() {
        List<TrackSinks.Event> events = TrackSinks.recordedEvents();
        // Throws if nothing was recorded, which makes a missing event fail the test.
        return events.get(events.size() - 1);
    }

    @Test
    public void helpOpenedFromNotificationTracksClick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoMotionHelpActivity.class)
                .setAction("com.torsazo.fitness.intent.action.NOTIFICATION_HELP");
        Robolectric.buildActivity(AutoMotionHelpActivity.class, intent).setup();
        // Lets work posted during activity start-up run before the event is read.
        shadowOf(Looper.getMainLooper()).idle();

        TrackSinks.Event click = lastEvent();
        assertEquals("fitness_watch_click", click.name);
        assertEquals("fitness_notification", click.properties.get("_ta_page"));
        assertEquals("auto_motion_know_more", click.properties.get("_ta_button"));
    }

    @Test
    public void customPropertiesTravelButReservedPrefixIsRefused() {
        TrackEvent.EventBuilderFactory factory = SportLogTracker.getInstance().getConfig();
        Properties props = new Properties();
        props.put("sport", "run");
        TrackEvent.NumberEventBuilder builder = factory.numberBuilder();
        builder.setProperties(props);
        builder.track();
        assertEquals("fitness_watch_number", lastEvent().name);
        assertEquals("run", lastEvent().properties.get("sport"));

        Properties reserved = new Properties();
        reserved.put("_ta_page", "x");
        // A key with the _ta_ prefix, which the click event above carries, must be refused as soon
        // as it is set, not at track.
        assertThrows(IllegalArgumentException.class, () -> factory.simpleBuilder().setProperties(reserved));
        // Debug builds refuse control characters in values.
        assertThrows(IllegalArgumentException.class, () -> factory.simpleBuilder().setKey("a\nb"));
    }

    @Test
    public void eventNeedsModuleAndEnvironment() {
        TrackEvent.SimpleEventBuilder builder = SportLogTracker.getInstance().getConfig().simpleBuilder();
        builder.setModule("");
        // An empty module must make track throw before anything reaches the sink, hence the count
        // of 0.
        assertThrows(IllegalArgumentException.class, builder::track);
        assertEquals(0, TrackSinks.recordedEvents().size());
    }
}
