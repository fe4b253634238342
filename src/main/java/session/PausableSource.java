/*
 * Gives a data source a lifecycle stage and a pausable clock that measures its running time. Each
 * public lifecycle method is final: it returns early if the stage is already the target, otherwise
 * runs the subclass hook unless hooks are disabled, then records the new stage and moves the
 * clock. Hooks therefore see the previous stage through getStage. The clock counts time only
 * between start or restart and the next stop or pause, and setTime lets a caller overwrite the
 * elapsed value.
 */
package session;

import android.os.SystemClock;

public abstract class PausableSource<Data> extends DataSource<Data> {

    private SessionStage stage = SessionStage.Init;
    private boolean ready = false;
    private final PausableClock clock = createClock();
    private boolean hooksDisabled = false;

    /**
     * Opt to turn off lifecycle hooks.
     *
     * @param disable lifecycle callbacks e.g. prepare, stop, start, etc. are skipped if true
     */
    public void setHooksDisabled(boolean disable) {
        this.hooksDisabled = disable;
    }

    protected PausableClock createClock() {
        return new PausableClock();
    }

    public final SessionStage getStage() {
        return stage;
    }

    public boolean isReady() {
        return ready;
    }

    public final void pause() {
        if (getStage() == SessionStage.Pausing) {
            return;
        }
        if (!hooksDisabled) onPause();
        stage = SessionStage.Pausing;
        clock.stop();
    }

    protected abstract void onPause();

    public final void prepare() {
        // Prepare is also skipped while Running; it changes the stage but leaves the clock
        // untouched.
        if (getStage() == SessionStage.Preparing || getStage() == SessionStage.Running) {
            return;
        }
        if (!hooksDisabled) onPrepare();
        stage = SessionStage.Preparing;
    }

    /**
     * 准备该Source，子类需重载以实现具体业务逻辑
     *
     * 该方法在当前Stage不是Preparing或Running的情况下被调用。
     */
    protected abstract void onPrepare();

    public final void start() {
        if (getStage() == SessionStage.Running) {
            return;
        }
        if (!hooksDisabled) onStart();
        stage = SessionStage.Running;
        clock.start();
    }

    /**
     * 启动Pauseable，子类需重载该方法以实现具体业务逻辑
     *
     */
    protected abstract void onStart();

    public final void resume() {
        if (getStage() == SessionStage.Running) {
            return;
        }
        if (!hooksDisabled) onResume();
        stage = SessionStage.Running;
        // restart discards accumulated time, so resume counts from zero while start keeps the
        // earlier total.
        clock.restart();
    }

    /**
     * 恢复Pauseable，子类需重载该方法以实现具体业务逻辑
     */
    protected abstract void onResume();

    public final void stop() {
        if (getStage() == SessionStage.Stopped) {
            return;
        }
        if (!hooksDisabled) onStop();
        stage = SessionStage.Stopped;
        clock.pause();
    }

    /**
     * 停止Pauseable，子类需重载该方法以实现具体业务逻辑
     *
     */
    protected abstract void onStop();

    public final void autoPause() {
        if (getStage() == SessionStage.AutoPausing) {
            return;
        }
        if (!hooksDisabled) onAutoPause();
        stage = SessionStage.AutoPausing;
        clock.stop();
    }

    /**
     * 自动暂停Pauseable，子类需重载该方法以实现具体业务逻辑
     */
    protected abstract void onAutoPause();

    public final long setTime(long now, long time) {
        clock.adjust(now, time);
        return getTime(now);
    }

    public final long getTime(long now) {
        return clock.elapsedAt(now);
    }

    /**
     * A startTime of 0 means the clock is stopped; accumulated holds the time counted before the
     * current run.
     */
    public static class PausableClock {

        private long startTime = 0L;
        private long accumulated = 0L;

        private void markStart() {
            this.startTime = now();
        }

        private void markStop() {
            this.accumulated = elapsedAt(now());
            this.startTime = 0;
        }

        public void adjust(long now, long time) {
            // Chooses accumulated so that elapsedAt(now) equals time: with startTime 1000, now
            // 1300 and time 5000 it becomes 4700, and 300 + 4700 gives 5000. When stopped, time is
            // stored directly.
            this.accumulated = (startTime == 0) ? time : (time - (now - startTime));
        }

        public void stop() {
            markStop();
        }

        public void start() {
            markStart();
        }

        public void restart() {
            accumulated = 0;
            markStart();
        }

        public void pause() {
            markStop();
        }

        public long elapsedAt(long now) {
            if (startTime == 0) {
                return accumulated;
            } else {
                // A now earlier than startTime is clamped, so the result never drops below
                // accumulated; for example start 1000, accumulated 500 and now 1300 give 800.
                return ((now < startTime) ? startTime : now) - startTime + accumulated;
            }
        }

        protected long now() {
            return SystemClock.elapsedRealtime();
        }
    }

}
