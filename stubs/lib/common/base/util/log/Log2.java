// Stand-in for the maker's logging library (not served): one Log2 for every package the code
// imports it from. Writes to android.util.Log, with LogConfig.tagPrefix before each tag.
package lib.common.base.util.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

import lib.common.support.app.kit.LogConfig;

public final class Log2 {
    /** Debug-level output; SupportKit.settings().setLogEnabled turns it on. */
    private static volatile boolean debugEnabled = false;

    private Log2() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void d(String tag, String format, Object... args) {
        if (debugEnabled) {
            Log.d(tag(tag), format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag(tag), format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag(tag), format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag(tag), format(format, args));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }

    public static void debug(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        i(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        w(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        e(tag, format, args);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void error(String tag, String format, Throwable t, Object... args) {
        Log.e(tag(tag), format(format, args), t);
    }

    public static void log(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        d(tag, format, args);
    }

    private static String tag(String tag) {
        String prefix = LogConfig.tagPrefix;
        if (prefix == null || prefix.isEmpty() || (tag != null && tag.startsWith(prefix))) {
            return tag;
        }
        return prefix + tag;
    }

    /** Formats only when arguments are given, so a plain message may hold '%'. */
    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
