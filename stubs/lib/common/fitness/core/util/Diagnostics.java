// Stand-in for the maker's diagnostics helpers (not served): Diagnostics.DebugFlags is the one
// DebugFlags.
package lib.common.fitness.core.util;

public final class Diagnostics {
    private Diagnostics() {
    }

    public static final class DebugFlags extends lib.common.sport.core.support.debug.DebugFlags {
        private DebugFlags() {
        }
    }
}
