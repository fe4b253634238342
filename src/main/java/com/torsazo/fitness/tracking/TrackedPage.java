package com.torsazo.fitness.tracking;

import android.os.Bundle;

import lib.common.support.app.base.BaseFragment;
import lib.common.track.page.PageTracker;

/**
 * A fragment that will be tracked, it will publish necessary events in lifecycle.
 * <p>
 * Each subclass should have a unique name registered in {@link PageNames}.
 *
 * @see PageNames
 */
public abstract class TrackedPage extends BaseFragment {
    /**
     * Null until onCreate runs and again after onDestroy. While it is null, lifecycle reports and trackEvent
     * calls do nothing.
     */
    private PageTracker tracker;

    // Lifecycle callback that ends the page and releases the tracker.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tracker != null) {
            tracker.pageEnded(pageName());
        }
        tracker = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tracker != null) {
            tracker.pageStarted(pageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.pageResumed(pageName());
        }
    }

    // Lifecycle callback that obtains the tracker and reports the page as created.
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Throws IllegalStateException if SportLogTracker.init has not run yet.
        tracker = SportLogTracker.getInstance().getTracker();
        if (tracker != null) {
            tracker.pageCreated(pageName());
        }
    }

    protected String pageName() {
        // getClass gives the concrete subclass, so each subclass must be registered itself, or
        // every report and event throws IllegalArgumentException.
        return PageNames.getPageName(getClass());
    }

    public void trackEvent(String action) {
        if (tracker != null) {
            tracker.recordEvent(pageName(), action);
        }
    }
}
