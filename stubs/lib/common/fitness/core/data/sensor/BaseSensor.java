// Stand-in for the maker's fitness data library (not served): a session data source over one
// framework sensor (SensorManager). It listens while the session runs (and while it prepares,
// with auto start), stamps events with session time, and hands them to the subclass hooks:
// onEvent and onSample per event, onBatch once per delivered batch.
package lib.common.fitness.core.data.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import lib.common.base.util.log.Log2;
import session.PausableSource;
import session.Sink;

public abstract class BaseSensor<T> extends PausableSource<T> implements Sink<T> {

    /** Before API 21 there are no wake-up sensors and no batching to ask for. */
    public static boolean legacyPlatform = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;

    /** Quiet time after the last event of a burst that closes the batch. */
    private static final long BATCH_GAP_MS = 100;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoStart;
    private boolean listening;

    private long lastBatchTime;
    private long lastEventTime;
    private int lastAccuracy;
    private float[] lastValues;

    private final Runnable closeBatch = this::closeBatch;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            handleEvent(event);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * The default sensor of the type; wakeUp asks for its wake-up variant and falls back to the
     * plain one.
     */
    protected BaseSensor(Context context, int sensorType, String name, boolean wakeUp) {
        this(context, findSensor(context, sensorType, wakeUp), name);
    }

    protected BaseSensor(Context context, Sensor sensor, String name) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensor = sensor;
        this.name = name;
    }

    private static Sensor findSensor(Context context, int type, boolean wakeUp) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return null;
        }
        Sensor found = null;
        if (wakeUp && !legacyPlatform) {
            found = manager.getDefaultSensor(type, true);
        }
        return found != null ? found : manager.getDefaultSensor(type);
    }

    /** Listen from prepare on, not only once the session runs, and through pauses. */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /** Whether the sensor queues events in hardware and delivers them in bursts. */
    public boolean isBatching() {
        return !legacyPlatform && sensor != null && sensor.getFifoMaxEventCount() > 0;
    }

    /** Whether a batch has arrived since the sensor last started listening or was reset. */
    protected boolean hasBaseline() {
        return lastBatchTime != 0;
    }

    /** Sampling period in microseconds. */
    protected int getSamplingPeriod() {
        return SensorManager.SENSOR_DELAY_NORMAL;
    }

    /** Maximum report latency in microseconds; 0 delivers every event at once. */
    protected int getMaxLatency() {
        return 0;
    }

    /** Every event, with its session time. */
    protected void onEvent(long time, int accuracy, float[] values) {
    }

    /** Every event of a batch, before onBatch. */
    protected void onSample(long time, int accuracy, float[] values) {
    }

    /** Once per batch, with the last event's time and values and the previous batch's time. */
    protected void onBatch(long time, long lastTime, int accuracy, float[] values) {
    }

    protected void onSensorAdded(Sensor sensor) {
    }

    protected void onSensorRemoved(Sensor sensor) {
    }

    protected void onRelease() {
    }

    /** Clears the batch baseline; subclasses clear their own state and call this. */
    protected void reset() {
        handler.removeCallbacks(closeBatch);
        lastBatchTime = 0;
        lastEventTime = 0;
        lastValues = null;
    }

    /** A data point given back on restore; subclasses take over its state. */
    public void onDataPoint(T point) {
    }

    @Override
    public void accept(T data) {
        onDataPoint(data);
    }

    @Override
    protected void onPrepare() {
        if (autoStart) {
            startListening();
        }
    }

    @Override
    protected void onStart() {
        startListening();
    }

    @Override
    protected void onResume() {
        startListening();
    }

    @Override
    protected void onPause() {
        if (!autoStart) {
            stopListening();
        }
    }

    @Override
    protected void onAutoPause() {
        if (!autoStart) {
            stopListening();
        }
    }

    @Override
    protected void onStop() {
        stopListening();
        reset();
        onRelease();
    }

    private void startListening() {
        if (listening) {
            return;
        }
        if (sensor == null || sensorManager == null) {
            Log2.w("fit.core.data.sensor", "%s: no sensor on this device", name);
            return;
        }
        // A new run starts without baseline, so counts from the time off are not taken as motion.
        lastBatchTime = 0;
        boolean ok = sensorManager.registerListener(listener, sensor, getSamplingPeriod(),
                isBatching() ? getMaxLatency() : 0, handler);
        if (!ok) {
            Log2.w("fit.core.data.sensor", "%s: register listener failed", name);
            return;
        }
        listening = true;
        onSensorAdded(sensor);
    }

    private void stopListening() {
        if (!listening) {
            return;
        }
        sensorManager.unregisterListener(listener, sensor);
        listening = false;
        handler.removeCallbacks(closeBatch);
        if (lastValues != null) {
            closeBatch();
        }
        onSensorRemoved(sensor);
    }

    private void handleEvent(SensorEvent event) {
        // Event stamps are elapsed-realtime nanoseconds; some devices send 0, then now is used.
        long elapsed = event.timestamp > 0 ? event.timestamp / 1_000_000L : SystemClock.elapsedRealtime();
        long time = getTime(elapsed);
        float[] values = event.values.clone();
        onEvent(time, event.accuracy, values);
        onSample(time, event.accuracy, values);
        lastEventTime = time;
        lastAccuracy = event.accuracy;
        lastValues = values;
        handler.removeCallbacks(closeBatch);
        if (isBatching() && getMaxLatency() > 0) {
            handler.postDelayed(closeBatch, BATCH_GAP_MS);
        } else {
            closeBatch();
        }
    }

    private void closeBatch() {
        if (lastValues == null) {
            return;
        }
        float[] values = lastValues;
        lastValues = null;
        onBatch(lastEventTime, lastBatchTime, lastAccuracy, values);
        // 0 marks "no baseline", so a batch at session time 0 still counts as one.
        lastBatchTime = lastEventTime != 0 ? lastEventTime : 1;
    }
}
