/*
 * One sampling step of SportSampler. While the stage is Running, it emits a CalorieData with the
 * session time, the started flag and the wall-clock time, then reschedules itself. In any other
 * stage it returns without rescheduling, which ends the chain.
 */
package com.torsazo.fitness.sport.tracking;

import android.os.SystemClock;

import session.SessionStage;

import com.torsazo.fitness.sport.metrics.CalorieData;

class SampleTask implements Runnable {
    final SportSampler tracker;

    SampleTask(SportSampler parent) {
        this.tracker = parent;
    }

    @Override
    public void run() {
        if (this.tracker.getStage() != SessionStage.Running) {
            return;
        }

        long elapsedRealtime = SystemClock.elapsedRealtime();
        long time = this.tracker.getTime(elapsedRealtime);
        CalorieData data = new CalorieData(time, this.tracker.started);
        data.wallTime = System.currentTimeMillis();
        this.tracker.dispatchData(data);
        this.tracker.started = false;
        // The delay is recomputed on each run, so a change in isReady takes effect at the next
        // sample.
        this.tracker.scheduler.postDelayed(this.tracker.sampleTask, this.tracker.getSampleInterval());
    }
}
