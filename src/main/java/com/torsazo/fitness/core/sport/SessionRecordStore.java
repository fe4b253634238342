/*
 * The contract for keeping the running workout's SessionUpdate: load returns the stored one that
 * has not ended, and store and update write it. Each implementation chooses where it is kept.
 */
package com.torsazo.fitness.core.sport;

import com.torsazo.fitness.sport.metrics.SessionUpdate;

/**
 * Where the tracker keeps the workout it runs, so that it is restored after a restart.
 */
public interface SessionRecordStore {

    /** The stored workout that has not ended, or null. */
    SessionUpdate load();

    void store(SessionUpdate update);

    void update(SessionUpdate update);
}
