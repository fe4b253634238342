/*
 * Emits periodic CalorieData samples through SampleTask on a shared TaskHandler: every 6 s while
 * not ready, or every 12 s once isReady. Start and resume post a sample immediately. Pause,
 * auto-pause and stop each take one final sample synchronously and cancel the posted chain.
 */
package com.torsazo.fitness.sport.tracking;

import lib.common.util.android.os.TaskHandler;

import session.PausableSource;

import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.session.SessionTaskHolder;

public class SportSampler extends PausableSource<CalorieData> {
    final TaskHandler scheduler = SessionTaskHolder.getInstance();
    boolean started = false;

    final Runnable sampleTask = new SampleTask(this);

    @Override
    protected void onPrepare() {
    }

    final long getSampleInterval() {
        return this.isReady() ? 12000L : 6000L;
    }

    private void postSampleTask() {
        this.scheduler.postDelayed(this.sampleTask, 0L);
    }

    @Override
    protected void onStart() {
        this.started = true;
        this.postSampleTask();
    }

    @Override
    protected void onResume() {
        this.postSampleTask();
    }

    /**
     * run may repost itself while the stage is still Running, so removeCallbacks must come after
     * it to cancel both that post and any earlier one.
     */
    private void sampleOnce() {
        this.sampleTask.run();
        this.scheduler.removeCallbacks(this.sampleTask);
    }

    @Override
    protected void onPause() {
        this.sampleOnce();
    }

    @Override
    protected void onStop() {
        this.sampleOnce();
    }

    @Override
    protected void onAutoPause() {
        this.sampleOnce();
    }
}
