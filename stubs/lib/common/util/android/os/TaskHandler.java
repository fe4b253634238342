// Stand-in for the maker's task library (not served): the Handler-like face of TaskQueue.
package lib.common.util.android.os;

public interface TaskHandler {
    void postDelayed(Runnable task, long delayMillis);

    void removeCallbacks(Runnable task);
}
