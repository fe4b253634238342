/*
 * Base for self-repeating wake-up alarms: scheduling records the subclass's intent in a static set
 * and registers an AlarmManager window alarm, and each delivery runs onAlarm, then schedules the
 * next alarm with the delay and window carried in the intent's extras. cancelSchedule removes both
 * the system alarm and the set entry, so a delivery already in flight is dropped.
 */
package c.c.b.a.support;

import com.wearable.sensing.core.support.LogTags;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import lib.common.base.util.log.Log2;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Each subclass defines unique intent action. Because to {@link AlarmManager}
 * intents with same action covers each other.
 */
public abstract class WakeAlarmReceiver extends BroadcastReceiver {
    private static final Comparator<Intent> intentComparator = (o1, o2) -> {
        if (o1.filterEquals(o2)) {
            return 0;
        }
        // Ordered by the filter alone, so a delivered copy of a scheduled intent finds its entry.
        return o1.cloneFilter().toUri(0).compareTo(o2.cloneFilter().toUri(0));
    };

    /**
     * Lives only in process memory and is shared by every subclass; the comparator makes
     * membership depend on the intent filter alone, ignoring extras.
     */
    private static final Set<Intent> scheduledAlarms =
            new TreeSet<>(intentComparator);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!scheduledAlarms.contains(intent)) {
            Log2.i(getLogTag(), "Alarm %s is canceled, skip schedule.", intent);
            return;
        }
        // Missing extras read as 0, because createScheduleIntent omits a zero delay or window.
        long delay = intent.getLongExtra("alarm_schedule_delay", 0);
        long window = intent.getLongExtra("alarm_window", 0);
        onAlarm(context, intent);
        scheduleAlarmWithWindow(context, delay, window);
    }

    protected static String getLogTag() {
        return LogTags.HEALTH_SERVICE + "service.wakelock";
    }

    protected abstract void onAlarm(Context context, Intent intent);
    protected abstract Intent createIntent(Context context);

    private Intent createScheduleIntent(Context context, long delay, long window) {
        Intent intent = createIntent(context);
        if (delay > 0) {
            intent.putExtra("alarm_schedule_delay", delay);
        }
        if (window > 0) {
            intent.putExtra("alarm_window", window);
        }
        return intent;
    }

    public void scheduleAlarm(Context context, long delay) {
        scheduleAlarmWithWindow(context, delay, 0);
    }

    private void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = createScheduleIntent(context, 0, 0);
        // The cancel intent has no extras, but AlarmManager and the set both match on the filter,
        // so it still finds the alarm that was scheduled with extras.
        am.cancel(createPendingIntent(context, intent));
        scheduledAlarms.remove(intent);
    }

    private static PendingIntent createPendingIntent(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT gives one pending intent per filter;
        // rescheduling replaces the extras of the earlier one.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void scheduleAlarmWithWindow(Context context, long delay, long window) {
        // Logs whole seconds, e.g. 90000 ms shows as 90.
        Log2.d(getLogTag(), "Schedule alarm after %ds with window %ds", delay / 1000, window / 1000);
        Intent intent = createScheduleIntent(context, delay, window);
        registerAlarm(context, intent, delay, window);
    }

    public void cancelSchedule(Context context) {
        Log2.d(getLogTag(), "Cancel alarm schedule");
        cancelAlarm(context);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void registerAlarm(Context context, Intent intent, long delay, long window) {
        // If an equal intent is already present, TreeSet keeps the old element; only its filter
        // matters for later lookups.
        scheduledAlarms.add(intent);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, window,
                createPendingIntent(context, intent));
    }
}
