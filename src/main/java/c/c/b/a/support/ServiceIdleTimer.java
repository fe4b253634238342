/*
 * Stops a Service after a period without activity. restartTimer posts an InactivityStopper 3000 ms
 * out, while markActive and stop remove it first; the stopper and this class share the active flag
 * and tag.
 */
package c.c.b.a.support;

import android.app.Service;
import android.os.Handler;

public class ServiceIdleTimer {
    boolean active;
    final Service service;
    private final Handler handler;
    private long delayMillis;
    String tag;

    private Runnable stopTask = new InactivityStopper(this);

    public ServiceIdleTimer(Service service) {
        this.service = service;
        // Handler() binds to the calling thread's Looper, so construct this on a thread that has
        // one; the stop task runs there.
        handler = new Handler();
        delayMillis = 3000;
        tag = "health.ServiceLifecycle";
    }

    public ServiceIdleTimer setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean markActive() {
        handler.removeCallbacks(stopTask);
        boolean last = active;
        active = true;
        return last;
    }

    public void restartTimer() {
        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, delayMillis);
    }

    public void stop() {
        handler.removeCallbacks(stopTask);
        active = false;
    }
}
