package com.torsazo.fitness.res;

/**
 * Central registry for Android's raw resources.
 */
public final class RawResources {
    public static final int swimrbf;

    static {
        // Assigned in the static block, so this is not a compile-time constant.
        swimrbf = 2131689546;
    }
}
