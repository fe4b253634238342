// Stand-in for the maker's tracking library (not served): page views and in-page events. A page
// is shown from pageResumed to pagePaused (or pageEnded), and each such stretch is sent as one
// view event with its start and duration; clicks, keys and values go out as the matching
// TrackEvent builders of the given factory.
package lib.common.track.page;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import app.track.Properties;
import app.track.TrackEvent;
import lib.common.base.util.log.Log2;

public class PageTracker {

    private static final String TAG = "fit.track.page";

    private final TrackEvent.EventBuilderFactory factory;
    /** Page name to the wall time and elapsed time it was resumed at. */
    private final Map<String, long[]> shown = new HashMap<>();
    private final Map<String, String> extras = new HashMap<>();

    public PageTracker(TrackEvent.EventBuilderFactory factory) {
        this.factory = factory;
    }

    public void pageCreated(String page) {
        Log2.d(TAG, "created %s", page);
    }

    public void pageStarted(String page) {
        Log2.d(TAG, "started %s", page);
    }

    public synchronized void pageResumed(String page) {
        if (!shown.containsKey(page)) {
            shown.put(page, new long[]{System.currentTimeMillis(), SystemClock.elapsedRealtime()});
        }
    }

    public void pagePaused(String page) {
        sendView(page);
    }

    public void pageEnded(String page) {
        sendView(page);
        synchronized (this) {
            extras.remove(page);
        }
    }

    /** A text sent with the page's following view events, e.g. the sport shown on it. */
    public synchronized void setPageExtra(String page, String extra) {
        extras.put(page, extra);
    }

    /** A click on the page. */
    public void recordEvent(String page, String action) {
        TrackEvent.ClickEventBuilder builder = factory.clickBuilder();
        builder.setPage(page);
        builder.setButton(action);
        builder.track();
    }

    public void recordEvent(String key) {
        factory.simpleBuilder().setKey(key).track();
    }

    public void recordValue(String key, String value) {
        factory.configBuilder().setKey(key).setValue(value).track();
    }

    public void recordAction(String action) {
        factory.simpleBuilder().setKey(action).track();
    }

    public void recordLabel(String label) {
        factory.simpleBuilder().setLabel(label).track();
    }

    private void sendView(String page) {
        long[] since;
        String extra;
        synchronized (this) {
            since = shown.remove(page);
            extra = extras.get(page);
        }
        if (since == null) {
            return;
        }
        TrackEvent.ViewEventBuilder builder = factory.viewBuilder();
        builder.setPage(page);
        builder.setStartTime(since[0]);
        builder.setDuration(SystemClock.elapsedRealtime() - since[1]);
        if (extra != null) {
            Properties props = new Properties();
            props.put("page_extra", extra);
            builder.setProperties(props);
        }
        builder.track();
    }
}
