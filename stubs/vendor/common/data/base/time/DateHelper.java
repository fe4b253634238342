// Stand-in for the maker's date library (not served): day and week starts as the tile and the
// settings use them (see DateUtils for the week rule).
package vendor.common.data.base.time;

import java.util.Calendar;
import java.util.Date;

import lib.core.app.mvp.time.DateUtils;

public final class DateHelper {

    private DateHelper() {
    }

    /** Now moved by whole days, in milliseconds; -1 is this time yesterday. */
    public static long dayOffsetMillis(int days) {
        return DateUtils.addDays(System.currentTimeMillis(), days).getTime();
    }

    /** Start of this week: Sunday 00:00, or Monday 00:00 for false. */
    public static Date thisWeekStart(boolean sundayFirst) {
        return weekStart(0, sundayFirst);
    }

    /** Start of the week that many weeks ago; -1 is next week's start. */
    public static Date weekStart(int weeksAgo, boolean sundayFirst) {
        Calendar cal = DateUtils.weekStart(System.currentTimeMillis());
        if (!sundayFirst) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                cal.add(Calendar.DAY_OF_MONTH, -7);
            }
        }
        cal.add(Calendar.DAY_OF_MONTH, -7 * weeksAgo);
        return cal.getTime();
    }

    public static Calendar dayStart(long time) {
        return DateUtils.dayStart(time);
    }

    /** This time that many days ago. */
    public static Date daysAgo(int days) {
        return DateUtils.addDays(System.currentTimeMillis(), -days);
    }
}
