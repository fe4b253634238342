// Stand-in for the maker's support kit (not served): the log tag prefix Log2 puts before tags.
package lib.common.support.app.kit;

public final class LogConfig {
    public static volatile String tagPrefix = "";

    private LogConfig() {
    }
}
