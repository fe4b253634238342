package com.torsazo.speech.hotword;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.torsazo.speech.audio.AudioBuffer;
import com.torsazo.speech.audio.NamedThreadFactory;
import com.torsazo.speech.util.DebugLogger;
import com.torsazo.speech.util.DeviceConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class AudioHotwordDetector implements HotwordDetector {

    private final Handler mainHandler;

    // prevents concurrent access
    private final ReentrantLock stateLock = new ReentrantLock(true);
    volatile boolean running = false;
    ExecutorService executor;

    private static byte[] cachedData = null;

    /**
     * Resolved once at class load; a null sdkVersion matches no id and yields the default variant.
     */
    public static String appKey = DeviceConfig.resolveVariant(DeviceConfig.getSdkVersion());
    private static String appSecret = DeviceConfig.resolveVariant(DeviceConfig.getSdkVersion());
    private AudioBuffer cache;
    private HotwordListener listener;
    ExecutorService cacheExecutor;

    public AudioHotwordDetector() {
        // Bound to the main looper explicitly, so the constructor may run on any thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // Single-thread executor: detection tasks run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Hotword", Process.THREAD_PRIORITY_FOREGROUND));
        cache = new AudioBuffer();
        // Separate executor, so cache work never queues behind a blocked detection task.
        cacheExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("HotwordCache", Process.THREAD_PRIORITY_FOREGROUND));
    }

    @Override
    public void setListener(HotwordListener listener) {
        this.listener = listener;
    }

    /**
     * Detection on the application processor needs the keyword engine of the appKey variant,
     * which this device does not have: the microphone is not opened and nothing is detected.
     */
    @Override
    public void start() {
        DebugLogger.info("[SpeechSDK]AudioHotword", "no hotword engine for " + appKey + ", not listening");
    }

    /**
     * Nothing listens, so there is nothing to release.
     */
    @Override
    public void stop() {
    }
}
