/*
 * Detects the hotword through the audio hardware's DSP recognizer instead of processing audio
 * here. start posts a StartRunnable to a private handler thread; its startDetection sets detecting
 * and submits a DspStartTask to a single-thread executor, which blocks reading audioStream and
 * then tells the listener. stop clears detecting, switches the recognizer off through
 * AudioSystem.setParameters called by reflection, and closes the current stream. detecting,
 * audioStream and listener are shared between the caller's thread, the handler thread and the
 * executor thread.
 */
package com.torsazo.speech.hotword;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.torsazo.speech.audio.BufferedMicInputStream;
import com.torsazo.speech.audio.NamedThreadFactory;
import com.torsazo.speech.audio.WaitableInputStream;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Uses DSP to detect hotword.
 */
public class DspHotwordDetector implements HotwordDetector {

    private final Object lock = new Object();

    private final ExecutorService executor;
    /**
     * Written by stop on the caller's thread and by tasks on the executor thread; volatile so each
     * thread sees the other's latest write.
     */
    volatile boolean detecting;

    /**
     * Null until the first DspStartTask opens it; each task replaces it after waiting for the
     * previous one to close.
     */
    WaitableInputStream audioStream;

    HotwordListener listener;

    /**
     *  啓動後台任務的Runnable
     */
    private Runnable startRunnable;

    private Handler handler;

    /**
     * 處理子線程信息
     */
    private Future<?> pendingTask;

    public DspHotwordDetector() {
        // One worker runs the tasks one at a time in submit order, so a second start queues behind
        // a task that is still blocked reading.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Hotword", Process.THREAD_PRIORITY_DEFAULT));
        detecting = false;
        HandlerThread handlerThread = new HandlerThread("MotoHotwordHandlerThread");
        // The thread must be started before getLooper, which waits until the thread has created
        // its looper.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        startRunnable = new StartRunnable(this);
    }

    /**
     * The static setParameters is invoked with a null receiver; a missing class or method, denied
     * access, or an exception thrown inside setParameters is logged and swallowed.
     */
    private static void sendAudioParameters(String keyValuePairs) {
        try {
            Class.forName("android.media.AudioSystem").getMethod("setParameters", String.class).invoke(null, keyValuePairs);
        } catch (ClassNotFoundException e) {
            Log.e("MotoHotwordDetector", "android.media.AudioSystem is not found. " + e.toString());
        } catch (NoSuchMethodException e) {
            Log.e("MotoHotwordDetector", "Method setParameters in class android.media.AudioSystem is not found. " + e.toString());
        } catch (IllegalAccessException e) {
            Log.e("MotoHotwordDetector", e.toString());
        } catch (InvocationTargetException e) {
            Log.e("MotoHotwordDetector", e.toString());
        }
    }

    /**
     * Package-private entry used both by stop and by DspStartTask.
     */
    static void setAudioParameter(String keyValuePairs) {
        sendAudioParameters(keyValuePairs);
    }

    /**
     * 啟動後台任務
     */
    final void startDetection() {
        // Set before the task runs, which reports only while it is set.
        detecting = true;
        pendingTask = executor.submit(new DspStartTask(this));
    }

    @Override
    public void setListener(HotwordListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Returns at once; every call posts another start, so each adds one more DspStartTask to
        // the executor queue.
        handler.post(startRunnable);
    }

    /**
     * Turns the DSP recognizer off and closes the stream, which ends a waiting start task.
     */
    @Override
    public void stop() {
        // Cleared before closing the stream so a task woken by the close neither reports a
        // detection nor logs the resulting exception.
        detecting = false;
        setAudioParameter("dsp_recognizer=off");
        // Read once into a local so the null check and close act on the same stream even if a task
        // replaces the field meanwhile.
        WaitableInputStream stream = audioStream;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e("MotoHotwordDetector", e.toString());
            }
        }
    }

    /**
     * Every call wraps the shared BufferedMicInputStream instance in a fresh WaitableInputStream.
     */
    final WaitableInputStream openAudioStream() {
        return new WaitableInputStream(BufferedMicInputStream.getInstance());
    }
}
