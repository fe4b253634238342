// Stand-in for the maker's base utilities (not served): a readable local time stamp for logs
// and toString.
package com.app.common.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm:ss.SSS" in the default time zone. */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
