/*
 * Tears down model update work: release unregisters the network receiver from the application
 * context and the local receiver from LocalBroadcastManager, cancels the pending alarm, then posts
 * cancelJobs to the main thread, which calls execute on each job. Each step is skipped when its
 * field is null.
 */
package com.torsazo.speech.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.common.base.util.log.Log2;

import java.util.List;

public class ModelUpdateManager {

    private List<ModelUpdateJob> jobs;

    private BroadcastReceiver networkReceiver;
    private BroadcastReceiver localReceiver;
    private PendingIntent alarmIntent;
    private void cancelAlarm(Context con) {
        if (alarmIntent != null) {
            // "alarm" is the value of Context.ALARM_SERVICE; a null service logs and skips
            // cancelling.
            AlarmManager alarmMgr = (AlarmManager) con.getSystemService("alarm");
            if (alarmMgr == null) {
                Log2.error("ModelUpdateMgr", "Get alarm failed");
                return;
            }
            // Cancels any alarm set with a PendingIntent matching this one.
            alarmMgr.cancel(alarmIntent);
        }
    }
    private void unregisterReceivers(Context con) {
        if (networkReceiver != null) {
            Context applicationContext = con.getApplicationContext();
            applicationContext.unregisterReceiver(networkReceiver);
        }
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(con.getApplicationContext()).unregisterReceiver(localReceiver);
        }
    }

    final void cancelJobs() {
        Log2.info("ModelUpdateMgr", "cancelModelUpdateJob");
        // Read once into a local so the loop uses a single list reference.
        List<ModelUpdateJob> jobs = this.jobs;
        if (jobs != null) {
            for (ModelUpdateJob job : jobs) {
                job.execute();
            }
        }
    }

    public void release(Context con) {
        Log2.info("ModelUpdateMgr", "unInit");
        unregisterReceivers(con);
        cancelAlarm(con);
        // release returns before the jobs run; they run later on the main looper, even when
        // release itself is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new CancelJobRunnable(this));
    }
}
