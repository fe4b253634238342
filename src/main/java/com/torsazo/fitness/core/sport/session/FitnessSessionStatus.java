/*
 * Gives the engine's pause-timeout state a fitness-side name; INTERRUPTED is that same object, so
 * identity comparisons match.
 */
package com.torsazo.fitness.core.sport.session;

import com.torsazo.fitness.session.SportSession;

import session.SessionState;

/**
 * Session states the fitness app adds to the engine's own.
 */
public final class FitnessSessionStatus {
    /** The workout stayed paused too long and was interrupted (the pause-timeout state). */
    public static final SessionState INTERRUPTED = SportSession.pauseTimeoutState;

    private FitnessSessionStatus() {
    }
}
