// Stand-in for the maker's sport engine (not served): shared constants.
package com.app.sport.core.support;

public final class Constants {

    /** Prefix of the engine's log tags, the same as the app's "fit." tag prefix. */
    public static final String PREFIX = "fit.";

    private Constants() {
    }
}
