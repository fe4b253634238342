/*
 * Keeps session tasks running while the device sleeps. acquireExtendedWakeLock resumes the
 * SessionTaskHolder tasks and schedules an alarm 12 seconds ahead. Each alarm resumes the tasks
 * again and holds a partial wake lock for 200 ms. Scheduling and cancelling go through
 * WakeAlarmReceiver, and createIntent aims its intent at this class.
 */
package com.torsazo.fitness.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import lib.common.base.util.log.Log2;
import c.c.b.a.support.WakeAlarmReceiver;

import com.torsazo.fitness.session.SessionTaskHolder;

public class WakelockAlarmReceiver extends WakeAlarmReceiver {
    public static void cancelAlarm(Context context) {
        WakelockAlarmReceiver receiver = new WakelockAlarmReceiver();
        receiver.cancelSchedule(context);
    }

    public static void acquireExtendedWakeLock(Context context) {
        SessionTaskHolder.getInstance().resumeTasks();
        WakelockAlarmReceiver receiver = new WakelockAlarmReceiver();
        // 12 * 1000 = 12,000 ms until the alarm fires.
        receiver.scheduleAlarm(context, 12 * 1000);
    }

    @Override
    protected void onAlarm(Context context, Intent intent) {
        SessionTaskHolder.getInstance().resumeTasks();
        acquireLock(context, "fitness_lock", 200);
    }

    @Override
    protected Intent createIntent(Context context) {
        return new Intent(context, WakelockAlarmReceiver.class);
    }

    private void acquireLock(Context context, String tag, long duration) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            Log2.info("fit.service.wakelock", "Acquire wake lock %s for %d ms", tag, duration);
            // A partial wake lock keeps the CPU running with the screen off; the timed acquire
            // releases it by itself after the given duration, so no release call is needed.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
            wakeLock.acquire(duration);
        } else {
            Log2.warn("fit.service.wakelock", "PowerManager not found.");
        }
    }
}
