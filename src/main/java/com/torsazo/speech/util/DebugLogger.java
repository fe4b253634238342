/*
 * Writes log lines both to logcat and to a per-day text file in a speechsdk folder on external
 * storage. A static initializer picks WARN on user builds and DEBUG otherwise and caches one flag
 * per level; info, debug and error pass when either the SpeechSDK tag is loggable at that level or
 * the cached flag is set. File output goes through a lazily created singleton whose synchronized
 * writeLine opens the day's file in append mode, switches files when the date changes and flushes
 * each line. File writing is skipped entirely when DeviceConfig.debugEnabled was false at class
 * load.
 */
package com.torsazo.speech.util;

import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Logs debug information to SD card.
 */
public class DebugLogger {

    /**
     * Order matters: isLevelEnabled compares ordinals, so setting WARN turns on WARN, ERROR and
     * ASSERT only.
     */
    private enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT
    }

    private static DebugLogger instance = null;
    private static LogLevel currentLevel;

    /**
     * Derived from currentLevel by applyLevel; under DEBUG every flag but verboseLogging is true.
     */
    public static boolean verboseLogging;
    public static boolean debugLogging;
    public static boolean infoLogging;
    public static boolean warnLogging;
    public static boolean errorLogging;
    public static boolean assertLogging;

    /**
     * Null when external storage is not mounted, which disables both the log file and AudioDump
     * output.
     */
    public static final String logDir = Environment.getExternalStorageState().equals("mounted")
            ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/speechsdk/" : null;
    /**
     * Read once at class load, so later changes to DeviceConfig.debugEnabled do not reach file
     * logging.
     */
    private static final boolean disabled = !DeviceConfig.debugEnabled;

    static {
        applyLevel(Build.TYPE.equals("user") ? LogLevel.WARN : LogLevel.DEBUG);
    }

    /**
     * currentLevel must be set first because every isLevelEnabled call below reads it.
     */
    private static void applyLevel(LogLevel level) {
        currentLevel = level;
        verboseLogging = isLevelEnabled(LogLevel.VERBOSE);
        debugLogging = isLevelEnabled(LogLevel.DEBUG);
        infoLogging = isLevelEnabled(LogLevel.INFO);
        warnLogging = isLevelEnabled(LogLevel.WARN);
        errorLogging = isLevelEnabled(LogLevel.ERROR);
        assertLogging = isLevelEnabled(LogLevel.ASSERT);
    }

    /**
     * Neither default level sets verboseLogging, so this is true only when the SpeechSDK tag is
     * loggable at VERBOSE.
     */
    public static boolean isDebugEnabled() {
        return Log.isLoggable("SpeechSDK", Log.VERBOSE) || verboseLogging;
    }

    /**
     * Prefixes pid and tid, giving for example "1234 5678 started"; an empty message leaves just
     * the prefix with a trailing space.
     */
    private static void logInternal(String tag, String message, Throwable tr) {
        if (DebugLogger.disabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Process.myPid());
        sb.append(" ");
        sb.append(Process.myTid());
        sb.append(" ");
        if (!TextUtils.isEmpty(message)) {
            sb.append(message);
        }
        getInstance().writeLine(tag, sb.toString(), tr);
    }

    private synchronized void writeLine(String tag, String message, Throwable tr) {
        // Opens the file on first use; if opening fails the line is dropped and the next call
        // tries again.
        if (writer != null || openLogFile()) {
            try {
                // The first line written after the date changes flushes and closes the old file
                // and opens the new day's file.
                if (!dateString().equals(logDate)) {
                    writer.flush();
                    writer.close();
                    if (!openLogFile()) {
                        return;
                    }
                }
                writer.write(formatLine(tag, message, tr).toString());
                writer.newLine();
                writer.flush();
            } catch (IOException e) {
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * logDate is set before opening so writeLine compares later dates against the day this file
     * belongs to.
     */
    private boolean openLogFile() {
        if (logDir == null) {
            return false;
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        logDate = dateString();
        File logFile = new File(logDir, logFileName(logDate));
        // Reset first so a failed open leaves writer null and the next write retries.
        writer = null;
        try {
            // Appends to an existing file for the same day.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)));
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    private BufferedWriter writer = null;
    private String logDate;
    /**
     * Shared per instance and used only from writeLine through formatLine, so the writeLine lock
     * covers them.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS", Locale.getDefault());
    private Calendar calendar = Calendar.getInstance();

    private static boolean isLevelEnabled(LogLevel logLevel) {
        return currentLevel.compareTo(logLevel) <= 0;
    }

    /**
     * Returns -1 when filtered out, otherwise logcat's own result.
     */
    public static int info(String tag, String msg) {
        if (!Log.isLoggable("SpeechSDK", Log.INFO) && !infoLogging) {
            return -1;
        }
        logInternal(tag, msg, null);
        return Log.i(truncateTag(tag), msg);
    }

    public static int debug(String tag, String msg) {
        if (!Log.isLoggable("SpeechSDK", Log.DEBUG) && !debugLogging) {
            return -1;
        }
        logInternal(tag, msg, null);
        return Log.d(truncateTag(tag), msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        if (!Log.isLoggable("SpeechSDK", Log.ERROR) && !errorLogging) {
            return -1;
        }
        logInternal(tag, msg, tr);
        return Log.e(truncateTag(tag), msg, tr);
    }

    /**
     * Tags over 23 characters are cut to their first 22; a 30-character tag keeps 22, a
     * 23-character tag stays whole.
     */
    public static String truncateTag(String tag) {
        return tag.length() > 23 ? tag.substring(0, 22) : tag;
    }

    /**
     * Gives debug_log_ followed by the yyMMdd date and .txt, or debug_log.txt for an empty date.
     */
    private String logFileName(String logDate) {
        return !TextUtils.isEmpty(logDate) ? "debug_log_" + logDate + ".txt" : "debug_log.txt";
    }

    public static synchronized DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    private String dateString() {
        return new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * Builds "MM-dd HH:mm:ss:SSS tag<tab>message"; a newline and tab separate the message from a
     * stack trace only when both are present.
     */
    private StringBuilder formatLine(String tag, String message, Throwable e) {
        StringBuilder line = new StringBuilder(512);
        line.append(timestamp()).append(" ").append(tag).append("\t");
        if (!TextUtils.isEmpty(message)) {
            line.append(message);
            if (e != null) {
                line.append("\n\t");
            }
        }
        // An empty string for a null throwable, so plain messages get no trailing text.
        line.append(Log.getStackTraceString(e));
        return line;
    }

    private String timestamp() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        return timeFormat.format(calendar.getTime());
    }
}
