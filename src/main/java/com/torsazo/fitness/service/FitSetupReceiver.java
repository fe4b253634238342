/*
 * Schedules and delivers the swim feature notification. scheduleNewFeatureNotification sets an
 * inexact elapsed-realtime alarm whose pending intent broadcasts a custom action to this same
 * receiver. onReceive shows the notification when that action arrives. Nothing is scheduled when
 * NotificationHelper reports that the notification is not notifiable.
 */
package com.torsazo.fitness.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.notification.NotificationHelper;

import java.util.Objects;

public class FitSetupReceiver extends BroadcastReceiver {

    /**
     * Schedule a broadcast message about 10 minutes from now.
     */
    public static void scheduleNewFeatureNotification(Context context) {
        if (!NotificationHelper.isSwimFeatureNotifiable(context)) {
            return;
        }

        Log2.info("fit.service.setup", "Schedule new feature notification");
        Intent intent = new Intent("com.torsazo.wear.action.FITNESS_NEW_FEATURE");
        intent.setComponent(new ComponentName(context, FitSetupReceiver.class));
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call.
        // Scheduling again therefore replaces the earlier alarm instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
        AlarmManager am = Objects.requireNonNull(
            (AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // The window opens 600,000 ms after now and is 60,000 ms long, so the broadcast arrives
        // between 10 and 11 minutes later. ELAPSED_REALTIME does not wake a sleeping device.
        final long windowLength = 10 * 60 * 1_000L;
        final long windowFlexibility = 60 * 1_000L;
        am.setWindow(AlarmManager.ELAPSED_REALTIME,
            windowLength + SystemClock.elapsedRealtime(), windowFlexibility, sender);
    }

    @Override public void onReceive(final Context ctx, final Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if ("com.torsazo.wear.action.FITNESS_NEW_FEATURE".equals(action)) {
            Log2.info("fit.service.setup", "Send new feature notification");

            NotificationHelper.showSwimFeatureNotification(ctx);
        }
    }
}
