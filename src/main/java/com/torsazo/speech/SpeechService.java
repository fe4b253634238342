/*
 * Bound Android service that hosts one Recognizer and publishes itself as a static context for
 * code that has no Context, such as the recognizer's hotword broadcast. onCreate sets that context
 * and creates the model loader. onDestroy stops the recognizer, calls perform on the VAD engine if
 * one is set, and clears the context. Unbinding queues a task on a single-thread init executor
 * that releases the model loader's resources. Start requests return START_NOT_STICKY, so the
 * system does not recreate the service after killing it.
 */
package com.torsazo.speech;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;

import com.torsazo.speech.audio.NamedThreadFactory;
import com.torsazo.speech.model.ModelUpdateManager;
import com.torsazo.speech.engine.VadEngine;
import com.torsazo.speech.util.DebugLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeechService extends Service {
    private static final String TAG = ("[SpeechSDK]" + SpeechService.class.getSimpleName());
    /**
     * Set in onCreate and cleared in onDestroy, so getContext returns null outside the service's
     * lifetime.
     */
    private static Context appContext;
    /**
     * Evaluated once, when the class is loaded.
     */
    private static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static volatile boolean running = false;
    private static volatile boolean stopped = false;
    private final ExecutorService initExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("init", Process.THREAD_PRIORITY_FOREGROUND));
    /**
     * Created with the service object, before onCreate runs.
     */
    private final Recognizer recognizer = new Recognizer();
    ModelUpdateManager modelLoader;
    private VadEngine vadEngine;
    private volatile String[] _hotwordPaths = null;
    private volatile String[] _lmPaths = null;
    private volatile String[] _dictPaths = null;
    private String _modelName = null;
    private boolean _initialized = false;
    private boolean _isLoading = false;
    private volatile boolean ready = false;

    @Override
    public IBinder onBind(Intent intent) {
        DebugLogger.debug(TAG, "onBind(Intent intent)");
        // A new binder is returned for each bind call; it declares no methods.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        DebugLogger.debug(TAG, "onCreate");
        super.onCreate();
        appContext = this;
        modelLoader = new ModelUpdateManager();
    }

    @Override
    public void onDestroy() {
        DebugLogger.debug(TAG, "onDestroy");
        this.recognizer.stop();
        if (this.vadEngine != null) {
            this.vadEngine.perform();
        }
        appContext = null;
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        DebugLogger.debug(TAG, "onRebind(Intent intent)");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.debug(TAG, "onStartCommand startid:" + startId);
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLogger.debug(TAG, "onUnbind(Intent intent)");
        // The release runs on the init executor thread, so onUnbind returns without waiting for
        // it.
        this.initExecutor.submit(new ModelInitTask(this));
        return super.onUnbind(intent);
    }

    public static Context getContext() {
        return appContext;
    }


    public class LocalBinder extends Binder {
    }
}
