// Stand-in for the maker's tracking library (not served): where tracked events go. There is no
// analytics server here: the sink writes each event to the log and keeps it in memory, where
// a test or a debug screen can read it.
package lib.common.track.sink;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.track.EventSink;
import app.track.Properties;
import lib.common.base.util.log.Log2;

public final class TrackSinks {

    /** One tracked event as it reached the sink. */
    public static final class Event {
        public final long time;
        public final String name;
        public final Properties properties;

        Event(long time, String name, Properties properties) {
            this.time = time;
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return name + " " + properties;
        }
    }

    /** Oldest events are dropped beyond this many. */
    private static final int MAX_EVENTS = 1000;
    private static final List<Event> events = new ArrayList<>();

    private static final EventSink SINK = (eventName, props) -> {
        Properties copy = new Properties();
        if (props != null) {
            copy.putAll(props);
        }
        Log2.i("fit.track", "%s %s", eventName, copy);
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(new Event(System.currentTimeMillis(), eventName, copy));
        }
    };

    private TrackSinks() {
    }

    /** The sink of the app; the context is not needed while events stay on the watch. */
    public static EventSink forContext(Context context) {
        return SINK;
    }

    /** The events recorded so far, oldest first. */
    public static List<Event> recordedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    public static void clearRecordedEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}
