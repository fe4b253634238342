/*
 * Lazily builds one shared TaskQueue that runs on the main looper. It uses double-checked locking
 * on a volatile field, so concurrent first calls still create a single queue.
 */
package com.torsazo.fitness.session;

import android.os.Looper;

import base.lib.util.os.task.LooperExecutor;
import base.lib.util.os.task.TaskQueue;

public class SessionTaskHolder {
    private volatile static TaskQueue instance = null;

    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (SessionTaskHolder.class) {
                if (instance == null) {
                    instance = new TaskQueue(new LooperExecutor(Looper.getMainLooper()), "fit.session.task");
                    instance.setTimeout(6000L);
                    instance.setDebug(false);
                }
            }
        }
        return instance;
    }
}
