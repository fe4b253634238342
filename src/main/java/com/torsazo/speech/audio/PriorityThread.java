/*
 * Thread made by NamedThreadFactory that applies the factory's Android priority to itself at the
 * start of run. This must happen inside run because the one-argument setThreadPriority acts on the
 * calling thread. Exceptions from the task are logged and end the thread instead of propagating.
 */
package com.torsazo.speech.audio;

import com.torsazo.speech.util.DebugLogger;

class PriorityThread extends Thread {
    final NamedThreadFactory factory;

    PriorityThread(NamedThreadFactory factory, Runnable runnable, String name) {
        super(runnable, name);
        this.factory = factory;
    }

    public void run() {
        try {
            android.os.Process.setThreadPriority(this.factory.priority);
            super.run();
        } catch (Exception e) {
            DebugLogger.error("[SpeechSDK]ThreadFactory", "Exception:", e);
        }
    }

}
