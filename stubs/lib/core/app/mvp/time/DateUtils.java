// Stand-in for the maker's date library (not served): day and week bounds in the default time
// zone. Weeks run Sunday to Saturday, as the weekly screens count them.
package lib.core.app.mvp.time;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    private DateUtils() {
    }

    /** Midnight that starts the day of the given time. */
    public static Calendar dayStart(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /** Sunday 00:00 of the week holding the given time. */
    public static Calendar weekStart(long time) {
        Calendar cal = dayStart(time);
        cal.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        return cal;
    }

    /** Start of this week (Sunday 00:00) or, for false, its last millisecond (Saturday). */
    public static Date getWeekBoundary(boolean start) {
        Calendar cal = weekStart(System.currentTimeMillis());
        if (!start) {
            cal.add(Calendar.DAY_OF_MONTH, 7);
            cal.add(Calendar.MILLISECOND, -1);
        }
        return cal.getTime();
    }

    /** Whether both dates fall in the same Sunday-to-Saturday week. */
    public static boolean isSamePeriod(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        return weekStart(a.getTime()).getTimeInMillis() == weekStart(b.getTime()).getTimeInMillis();
    }

    /** Today's midnight, or the current time for false. */
    public static Date today(boolean startOfDay) {
        long now = System.currentTimeMillis();
        return startOfDay ? dayStart(now).getTime() : new Date(now);
    }

    /** The time moved by whole calendar days (negative goes back). */
    public static Date addDays(long time, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

}
