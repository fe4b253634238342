package com.torsazo.fitness.tracking;

import android.annotation.SuppressLint;
import android.content.Context;

import app.track.TrackEvent;
import lib.common.track.page.PageTracker;
import lib.common.track.sink.TrackSinks;

/**
 * Holds the {@link PageTracker} used for sport logging.
 * <p>
 * Use {@link #init(Context)} in Application class to initialize the tracker at app start.
 * Use {@link #getConfig()} to access the tracker configurations, and use {@link #getTracker()}
 * to access the {@link PageTracker} instance.
 *
 * @see PageTracker
 */
public class SportLogTracker {
    private static final String PRODUCT_NAME = "fitness";
    private static final String CLIENT_NAME = "watch";

    /**
     * The application context is stored, not the caller's, so the static instance does not keep an
     * activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SportLogTracker sInstance;

    private final TrackEvent.EventBuilderFactory config;
    private PageTracker tracker;

    private SportLogTracker(Context context) {
        config = TrackEvent.EventBuilderFactory.create(TrackSinks.forContext(context),
                PRODUCT_NAME, CLIENT_NAME);
        // The tracker is built from the same factory that getConfig returns.
        tracker = new PageTracker(config);
    }

    /**
     * Call once per process; a second call throws IllegalStateException.
     */
    public static SportLogTracker init(Context context) {
        if (sInstance != null) {
            throw new IllegalStateException("SportLogTracker is already initialized.");
        }

        sInstance = new SportLogTracker(context.getApplicationContext());
        return sInstance;
    }

    /**
     * Throws until init has run, so this must not be reached before Application.onCreate calls
     * init.
     */
    public static SportLogTracker getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SportLogTracker is not initialized, "
                    + "call init when application start.");
        }

        return sInstance;
    }

    public TrackEvent.EventBuilderFactory getConfig() {
        return config;
    }

    public PageTracker getTracker() {
        return tracker;
    }
}
