/*
 * Process-wide microphone stream: one shared instance records through an AudioRecorder on a
 * background thread and hands 320-byte blocks to a QueueInputStream that the read methods drain.
 * open reuses the instance, waits up to three seconds for a previous session to close, then
 * creates a fresh recorder and queue and starts a MicReadTask. close stops that task, closes the
 * queue and recorder, and wakes any waiting open. A fair ReentrantLock guards the recorder, and
 * MicReadTask holds it while reading each block, so close takes effect only between blocks.
 */
package com.torsazo.speech.audio;

import android.os.Process;

import com.torsazo.speech.util.DebugLogger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BufferedMicInputStream extends AudioInputStream {
    private static BufferedMicInputStream instance;
    /**
     * Fair, so a waiting close or open gets the lock in arrival order instead of the reader thread
     * retaking it block after block.
     */
    final ReentrantLock lock = new ReentrantLock(true);
    /**
     * Signalled by close; open awaits it while a recorder from an earlier session is still set.
     */
    private final Condition dataReady = this.lock.newCondition();
    private int sampleRate = -1;
    private Future<?> readTask = null;
    /**
     * Volatile because MicReadTask reads it on the executor thread before taking the lock.
     */
    volatile boolean closed = false;
    AudioRecorder recorder;

    private BufferedMicInputStream() {
    }

    public synchronized  static BufferedMicInputStream getInstance() {
        // Opens with a 16000 sample rate, a 256000 buffer size and no volume listener.
        return open(16000, 256000, null);
    }

    VolumeListener levelListener = null;
    QueueInputStream queue;


    private ExecutorService readExecutor = Executors
            .newSingleThreadExecutor(new NamedThreadFactory("BufferedMicphone", Process.THREAD_PRIORITY_FOREGROUND));

    private final Future<?> startReadTask() {
        // Cleared before submitting, so the new task's loop does not see the closed flag left by
        // the previous session.
        this.closed = false;
        return this.readExecutor.submit(new MicReadTask(this));
    }

    @Override
    public void close() {
        DebugLogger.info("[SpeechSDK]BufferedMicphoneInputStream", "Close");
        this.lock.lock();
        try {
            this.closed = true;
            if (this.readTask != null) {
                if (!this.readTask.isDone()) {
                    // cancel(true) interrupts the reader thread if it is still running; otherwise
                    // the closed flag set above ends its loop.
                    this.readTask.cancel(true);
                }
                this.readTask = null;
            }
            // After this, reads return only bytes left over from a partly consumed block, then -1;
            // blocks still in the queue are not returned.
            this.queue.close();
            if (this.recorder != null) {
                this.recorder.close();
                this.recorder = null;
            }
            // Wakes an open that is waiting for this session to end.
            dataReady.signalAll();
        } finally {
            this.lock.unlock();
        }
        this.levelListener = null;
    }

    public int read(byte[] buf) throws IOException {
        return this.queue.read(buf, 0, buf.length);
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        return this.queue.read(buf, off, len);
    }

    @Override
    public int read() throws IOException {
        return this.queue.read();
    }

    public static synchronized BufferedMicInputStream open(int sampleRate, int bufferSize, VolumeListener volLevelListner) {
        DebugLogger.info("[SpeechSDK]BufferedMicphoneInputStream", "Create");
        // Created lazily; every later open reuses and reinitializes the same object.
        if (instance == null) {
            instance = new BufferedMicInputStream();
        }
        instance.lock.lock();
        try {
            // A recorder that is still set means an earlier session has not been closed, so wait
            // up to 3000 ms for close to signal.
            if (instance.recorder != null) {
                long start = System.currentTimeMillis();
                try {
                    // An interrupt or a spurious wakeup ends the wait early and falls through to
                    // the recheck below.
                    instance.dataReady.await(3000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                DebugLogger.debug("[SpeechSDK]BufferedMicphoneInputStream",  "Waiting for " + (System.currentTimeMillis() - start) + " ms");
            }
            if (instance.recorder != null) {
                // Still open after the wait, so refuse to start a second recorder on the shared
                // instance.
                throw new RuntimeException("previous input stream is not closed");
            }
            instance.recorder = new AudioRecorder(sampleRate, bufferSize);
            // Each session gets a new queue holding at most 300 blocks.
            instance.queue = new QueueInputStream(300);
            instance.sampleRate = sampleRate;
            instance.levelListener = volLevelListner;
            instance.readTask = instance.startReadTask();
            return instance;
        } finally {
            instance.lock.unlock();
        }
    }
}
