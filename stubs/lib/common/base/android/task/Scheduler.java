// Stand-in for the maker's task library (not served): delayed tasks that can be withdrawn
// (TaskQueue is the implementation).
package lib.common.base.android.task;

public interface Scheduler {
    void postDelayed(Runnable task, long delayMillis);

    void remove(Runnable task);
}
