// Stand-in for the maker's logging library (not served): the Logger facade, handing on to Log2.
package lib.common.android.util.log;

import lib.common.base.util.log.Log2;

public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log2.info(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log2.error(tag, msg, t);
    }
}
