/*
 * Enumerates the workout kinds with a stable integer code, and for each the timings that decide
 * when a record counts and when an auto workout ends. User-started types use the one-argument
 * constructor, so they get no auto-detect duration and a one-minute minimum, while auto types pass
 * both values explicitly. fromCode maps a code back by scanning the constants, and the is*
 * predicates classify by identity rather than by code range.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * The kinds of workout. Codes are stored with records and preferences: a user type has the code
 * of its kind (1 indoor running, 2 walking, 3 running, 4 cycling, 5 free workout, 6 swimming), an
 * auto-detected type 100 more, a band (wristband, recorded offline) type 200 more.
 */
public enum SportType {
    Unknown(0),
    IndoorRunning(1),
    OutdoorWalk(2),
    OutdoorRunning(3),
    OutdoorBike(4),
    FreeWorkout(5),
    Swimming(6),
    /**
     * Auto types pass the same value as both detection time and minimum record length, e.g. 10
     * minutes for walking and 3 for swimming.
     */
    AutoWalking(102, 10 * 60_000L, 10 * 60_000L),
    AutoRunning(103, 5 * 60_000L, 5 * 60_000L),
    AutoCycling(104, 5 * 60_000L, 5 * 60_000L),
    AutoSwimming(106, 3 * 60_000L, 3 * 60_000L),
    BandRunning(203),
    BandAutoWalking(202);

    /**
     * One minute, the minimum record length given to every type built with the one-argument
     * constructor.
     */
    private static final long MIN_USER_DURATION = 60_000L;

    public final int code;
    private final long autoDetectDuration;
    private final long minDuration;

    SportType(int code) {
        this(code, 0L, MIN_USER_DURATION);
    }

    SportType(int code, long autoDetectDuration, long minDuration) {
        this.code = code;
        this.autoDetectDuration = autoDetectDuration;
        this.minDuration = minDuration;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown for a code no type has.
     */
    public static SportType fromCode(int code) {
        // Linear scan over values(); e.g. 104 gives AutoCycling, and 7 matches nothing and falls
        // through to Unknown.
        for (SportType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return Unknown;
    }

    /**
     * Detected by the motion sensors rather than started by the user.
     */
    public boolean isAuto() {
        // Classified by identity, so BandAutoWalking counts as auto although its code is in the
        // 200 range, while BandRunning does not.
        return this == AutoWalking || this == AutoRunning || this == AutoCycling
                || this == AutoSwimming || this == BandAutoWalking;
    }

    /**
     * Recorded by a wristband and synced later, so nothing is announced while it runs.
     */
    public boolean isOffline() {
        return this == BandRunning || this == BandAutoWalking;
    }

    /**
     * Types that track the route by GPS.
     */
    public boolean isOutdoor() {
        // BandRunning is included although it is offline, while IndoorRunning, FreeWorkout and
        // Swimming are not.
        return this == OutdoorWalk || this == OutdoorRunning || this == OutdoorBike
                || this == BandRunning;
    }

    /**
     * How long an auto-detected motion must last before it counts as this workout; 0 for user
     * types.
     */
    public long getAutoDetectDuration() {
        return autoDetectDuration;
    }

    /**
     * Records shorter than this are dropped.
     */
    public long minDurationMillis() {
        return minDuration;
    }

    /**
     * How long an auto workout waits after motion ended before it stops: shorter when the stop
     * was triggered by the detector itself.
     */
    public long getStopDelay(boolean triggered) {
        // User and band-running types get no stop delay; auto types wait one minute when triggered
        // and three minutes otherwise.
        if (!isAuto()) {
            return 0L;
        }
        return triggered ? 60_000L : 3 * 60_000L;
    }
}
