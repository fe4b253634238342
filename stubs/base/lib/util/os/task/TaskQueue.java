// Stand-in for the maker's task library (not served): runs tasks on a LooperExecutor's looper.
// A Handler counts delays in uptime, which stops while the device sleeps; TaskQueue also keeps
// each task's due time in elapsed real time, and resumeTasks() (called from a wake-up alarm)
// runs at once the tasks whose time passed while asleep. Tasks running longer than the timeout
// are logged.
package base.lib.util.os.task;

import android.os.Handler;
import android.os.SystemClock;

import lib.common.base.android.task.Scheduler;
import lib.common.base.util.log.Log2;
import lib.common.util.android.os.TaskHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskQueue implements Scheduler, TaskHandler {
    private final Handler handler;
    private final String name;
    /** Each pending task, with the wrapper posted to the handler and its elapsed-time due time. */
    private final Map<Runnable, Pending> pending = new LinkedHashMap<>();
    private long timeoutMillis;
    private boolean debug;

    private final class Pending implements Runnable {
        final Runnable task;
        final long dueElapsed;

        Pending(Runnable task, long dueElapsed) {
            this.task = task;
            this.dueElapsed = dueElapsed;
        }

        @Override
        public void run() {
            synchronized (TaskQueue.this) {
                if (pending.get(task) != this) {
                    return;
                }
                pending.remove(task);
            }
            runTask(task);
        }
    }

    public TaskQueue(LooperExecutor executor, String name) {
        this.handler = executor.getHandler();
        this.name = name;
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Schedules the task; a task already pending is moved to the new time. */
    @Override
    public void postDelayed(Runnable task, long delayMillis) {
        long delay = Math.max(0L, delayMillis);
        Pending entry = new Pending(task, SystemClock.elapsedRealtime() + delay);
        Pending old;
        synchronized (this) {
            old = pending.put(task, entry);
        }
        if (old != null) {
            handler.removeCallbacks(old);
        }
        handler.postDelayed(entry, delay);
        if (debug) {
            Log2.debug(name, "post %s in %d ms", task, delay);
        }
    }

    @Override
    public void remove(Runnable task) {
        Pending old;
        synchronized (this) {
            old = pending.remove(task);
        }
        if (old != null) {
            handler.removeCallbacks(old);
        }
    }

    @Override
    public void removeCallbacks(Runnable task) {
        remove(task);
    }

    /** Runs now, on the queue's looper, every task whose due time has passed. */
    public void resumeTasks() {
        long now = SystemClock.elapsedRealtime();
        List<Pending> due = new ArrayList<>();
        synchronized (this) {
            for (Pending entry : pending.values()) {
                if (entry.dueElapsed <= now) {
                    due.add(entry);
                }
            }
        }
        for (Pending entry : due) {
            handler.removeCallbacks(entry);
            handler.post(entry);
        }
        if (debug && !due.isEmpty()) {
            Log2.debug(name, "resume %d overdue tasks", due.size());
        }
    }

    private void runTask(Runnable task) {
        long start = SystemClock.elapsedRealtime();
        task.run();
        long took = SystemClock.elapsedRealtime() - start;
        if (timeoutMillis > 0 && took > timeoutMillis) {
            Log2.warn(name, "task %s took %d ms (timeout %d ms)", task, took, timeoutMillis);
        }
    }
}
