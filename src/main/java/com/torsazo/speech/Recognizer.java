/*
 * Coordinates stopping recognition and reacting to hotword detection. stop sets the cancelled
 * flag, cancels any active Canceller and queues a CancelRecognitionTask on a single-thread
 * foreground executor, which calls releasePending there. A hotword detector from the factory
 * reports to an inner listener. That listener calls a registered completion if there is one and,
 * under the shared lock, broadcasts a hotword intent when neither a completion nor a session
 * exists. It also cancels and clears any pending hotword session.
 */
package com.torsazo.speech;

import android.content.Intent;
import android.os.Process;

import com.torsazo.speech.audio.NamedThreadFactory;
import com.torsazo.speech.audio.WorkerThread;
import com.torsazo.speech.hotword.HotwordDetector;
import com.torsazo.speech.hotword.HotwordDetectorFactory;
import com.torsazo.speech.hotword.HotwordListener;
import com.torsazo.speech.util.DebugLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Recognizer {
    private final Object lock = new Object();
    /**
     * One worker thread, so tasks queued by stop run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Recognizer", Process.THREAD_PRIORITY_FOREGROUND));
    private Canceller canceller = null;
    private WorkerThread audioSource = null;
    private volatile boolean stopped = false;
    private volatile boolean cancelled = false;
    private HotwordDetector hotwordEngine = HotwordDetectorFactory.create("HOTWORD_AP");
    private HotwordCallback hotwordCallback = new HotwordCallback();
    private volatile Canceller hotwordSession;
    private com.torsazo.speech.hotword.HotwordCallback hotwordCompletion;

    {
        // This initializer runs after the field initializers above it, so hotwordCallback is
        // already set when it is registered.
        hotwordEngine.setListener(hotwordCallback);
    }

    private class HotwordCallback implements HotwordListener {
        private HotwordCallback() {
        }

        @Override
        public void onHotwordDetected(int hotwordType) {
            DebugLogger.debug("[SpeechSDK]Recognizer", "Hotword Detected!");
            // The completion is called outside the lock; the broadcast check below reads the field
            // again under the lock.
            if (Recognizer.this.hotwordCompletion != null) {
                Recognizer.this.hotwordCompletion.onComplete();
                DebugLogger.debug("[SpeechSDK]Recognizer",  "Hotword Use Listener");
            }
            synchronized (Recognizer.this.lock) {
                // Broadcast only as a fallback: with neither a completion nor a session to notify,
                // the detection goes out as a broadcast through the service's static context.
                if (!(Recognizer.this.hotwordCompletion != null || Recognizer.this.hotwordSession != null)) {
                    Intent intent = new Intent("com.torsazo.broadcast.hotword");
                    SpeechService.getContext().sendBroadcast(intent);
                    DebugLogger.debug("[SpeechSDK]Recognizer",  "Hotword Use Broadcast");
                }
                if (Recognizer.this.hotwordSession != null) {
                    // The session is cancelled once and cleared under the lock, so a second
                    // detection does not cancel it again.
                    Recognizer.this.hotwordSession.cancel();
                    Recognizer.this.hotwordSession = null;
                }
            }
        }
    }

    /**
     * Called from CancelRecognitionTask on the executor thread; does nothing unless stopped is
     * set.
     */
    final void releasePending() {
        if (this.stopped) {
            long timeMillis = System.currentTimeMillis();
            this.audioSource.runTask();

        }
    }

    public void stop() {
        this.cancelled = true;
        if (this.canceller != null) {
            this.canceller.cancel();
        }
        this.executor.submit(new CancelRecognitionTask(this));
    }
}
