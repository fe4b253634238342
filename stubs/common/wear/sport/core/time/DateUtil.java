// Stand-in for the maker's date library (not served): days and weeks back from today, for the
// four-week calendar, whose weeks are the rolling seven-day windows ending today.
package common.wear.sport.core.time;

import java.util.Calendar;
import java.util.Date;

import lib.core.app.mvp.time.DateUtils;

public final class DateUtil {

    private DateUtil() {
    }

    /** Today's midnight, or the current time for false. */
    public static Date today(boolean startOfDay) {
        return DateUtils.today(startOfDay);
    }

    public static Date daysBefore(long time, int days) {
        return DateUtils.addDays(time, -days);
    }

    /**
     * Rolling weeks back, as the four-week calendar counts them: 0 for today and the six days
     * before, 1 for the seven days before those, and so on; negative in the future.
     */
    public static int weeksAgo(long time) {
        long days = Math.round((DateUtils.dayStart(System.currentTimeMillis()).getTimeInMillis()
                - DateUtils.dayStart(time).getTimeInMillis()) / (24 * 3600_000.0));
        return (int) Math.floorDiv(days, 7);
    }

    /** First day (00:00) or last millisecond of the rolling week that many weeks back. */
    public static Date weekBound(int weeksAgo, boolean start) {
        Calendar cal = DateUtils.dayStart(System.currentTimeMillis());
        cal.add(Calendar.DAY_OF_MONTH, -7 * weeksAgo + (start ? -6 : 1));
        if (!start) {
            cal.add(Calendar.MILLISECOND, -1);
        }
        return cal.getTime();
    }
}
