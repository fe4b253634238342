/*
 * Maps each DataPointCallback to one binder listener object and forwards incoming points to that
 * callback on the main thread. getOrCreate and removeFor share one static map guarded by its own
 * lock, so a callback keeps getting the same dispatcher until it is removed.
 */
package com.torsazo.health.common.hds;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class DataPointDispatcher extends DataPointListener.DataPointListenerStub {
    private static final Map<DataPointCallback, DataPointDispatcher> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DataPointCallback callback;

    private DataPointDispatcher(DataPointCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDataPoint(HealthDataPoint dataPoint) {
        // Calls already on the main looper run inline; any other thread, such as a binder thread,
        // posts the call, so the callback never runs off the main thread.
        if (this.handler.getLooper().equals(Looper.myLooper())) {
            this.callback.onDataPoint(dataPoint);
        } else {
            this.handler.post(() -> DataPointDispatcher.this.callback.onDataPoint(dataPoint));
        }
    }

    public static DataPointDispatcher removeFor(DataPointCallback callback) {
        synchronized (listeners) {
            return listeners.remove(callback);
        }
    }

    public static DataPointDispatcher getOrCreate(DataPointCallback callback) {
        synchronized (listeners) {
            DataPointDispatcher dispatcher = listeners.get(callback);
            if (dispatcher == null) {
                dispatcher = new DataPointDispatcher(callback);
                listeners.put(callback, dispatcher);
            }
            return dispatcher;
        }
    }
}
