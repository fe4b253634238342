/*
 * Detects swimming trips from accelerometer and gyroscope events and publishes each trip as a
 * motion sample. onSensorChanged thins events per sensor to a minimum period and pushes them into
 * two bounded queues. AnalysisThread takes one packet from each queue, aligns the pair within 10
 * ms and feeds both to SwimAnalyzer. A summary goes through TripListener to reportTrip, which
 * posts the sample to the handler's thread for dispatch. Events arriving before onPrepare, which
 * starts the thread, are not queued; onStop joins the thread and releases the analyzer.
 */
package com.torsazo.fitness.metrics;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import lib.common.base.util.log.Log2;
import lib.common.device.hardware.model.DeviceCapabilities;
import com.torsazo.fitness.core.sport.analysis.SwimAnalyzer;
import com.torsazo.fitness.sport.metrics.DataPacket;
import com.torsazo.fitness.sport.metrics.MotionSample;
import session.PausableSource;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 对划水事件进行检测
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SwimDetector extends PausableSource<MotionSample> implements SensorEventListener {

    /**
     * 当检测到划水过程时，监听此接口。
     */
    interface TripListener {
        /**
         * 检测到一次划水过程时会被回调
         *
         * @param timestamp 时间戳
         * @param data      检测结果包括 [trip count, trip type, trip strokes, trip duration]
         */
        void onSummary(long timestamp, float[] data);
    }

    /**
     * 专门起一个线程来分析来自传感器的数据。
     */
    static class AnalysisThread extends Thread {

        /**
         * Shared with onSensorChanged, which fills both queues from the sensor callbacks while
         * this thread drains them.
         */
        private BlockingQueue<DataPacket> accelQueue;
        private BlockingQueue<DataPacket> gyroQueue;
        private SwimAnalyzer analyzer;
        /**
         * Volatile so that the loop sees the flag written by shutdown on another thread.
         */
        private volatile boolean running = true;
        /**
         * Reused for every packet and touched only on this thread: slot 0 holds the sensor type
         * and slots 1 to 3 the three axis values.
         */
        private float[] buffer = new float[4]; // type+values
        private TripListener tripListener;

        AnalysisThread(BlockingQueue<DataPacket> accelQueue,
                       BlockingQueue<DataPacket> gyroQueue,
                       SwimAnalyzer analyzer,
                       TripListener tripListener) {
            this.accelQueue = accelQueue;
            this.gyroQueue = gyroQueue;
            this.analyzer = analyzer;
            this.tripListener = tripListener;
        }

        /**
         * Clearing the flag and then interrupting wakes a thread blocked in take, so the loop
         * exits; a second call does nothing.
         */
        void shutdown() {
            if (running) {
                running = false;
                interrupt();
            }
        }

        @Override
        public void run() {
            while (running) {
                try {
                    // 同时从加速度和陀螺仪两个数据队列中取数据，组帧并送入分析模型
                    DataPacket acc = accelQueue.take();
                    DataPacket gyro = gyroQueue.take();

                    // 先校正对齐 acc 和 gyro 的时间戳
                    long timestampDiff = acc.timestamp - gyro.timestamp;
                    // Timestamps are in nanoseconds, so 10000000 is 10 ms. While the pair is
                    // further apart, the older packet is replaced from its queue. For example, acc
                    // at 1000 ms and gyro at 980 ms drops the gyro packet.
                    if (Math.abs(timestampDiff) > 10000000L) {
                        Log2.log("fit.core.swim.summary", "Aligning sensor data, timestamp delta: " + timestampDiff);
                        for (; ; ) {
                            // 如果 acc 时间比 gyro 时间靠前，就丢弃 acc 数据。
                            if (timestampDiff > 10000000L) {
                                gyro = gyroQueue.take();
                            } else if (timestampDiff < -10000000L) {
                                acc = accelQueue.take();
                            } else {
                                Log2.log("fit.core.swim.summary", "Aligned, timestamp delta: " + timestampDiff);
                                break;
                            }
                            timestampDiff = acc.timestamp - gyro.timestamp;
                        }
                    }
                    // Accelerometer first, then gyroscope, so the analyzer gets each aligned pair
                    // in that order.
                    processSample(acc);
                    processSample(gyro);

                } catch (InterruptedException e) {
                    // Interrupts come from shutdown; after logging, the loop re-checks running and
                    // exits if the flag was cleared.
                    Log2.info("fit.core.swim.summary", "Swimming analysis thread interrupted");
                }
            }
        }

        /**
         * Copies the packet into the shared buffer and runs the analyzer. The trip listener is
         * called on this thread only when the analyzer returns a summary.
         */
        void processSample(DataPacket data) {
            buffer[0] = data.type;
            for (int i = 0; i < 3; ++i) {
                buffer[i + 1] = (float) data.values[i];
            }
            if (analyzer != null) {
                float[] summary = analyzer.analyze(data.timestamp, buffer);
                if (tripListener != null && summary != null) {
                    tripListener.onSummary(data.timestamp, summary);
                }
            }
        }
    }

    /**
     * Requested period in microseconds: 40000 us is 25 Hz, and the constructor switches it to
     * 20000 us (50 Hz) on high-rate or fast-sensor devices. The minimum period sits a little under
     * it, 36 ms against 40 ms, so slightly early samples are still kept.
     */
    private int samplingPeriodUs = 40 * 1000;
    // Minimize sample period, to avoid too frequent sampling (rate > 25Hz).
    private long minSamplePeriodNs = 36000000L;

    private Context context;

    private int modelRes;

    private Sensor accelerometer = null;
    private Sensor gyroscope = null;

    private SensorManager sensorManager;
    /**
     * Prevents double registration and unregistration across start, resume, pause and stop.
     */
    private boolean listening = false;

    // 用于分析划水过程的辅助类
    private SwimAnalyzer analyzer = null;
    // 数据分析线程
    private AnalysisThread analysisThread = null;
    // 加速度和陀螺仪的队列是独立系统的，需要对齐之后才能送入分析器。
    private BlockingQueue<DataPacket> accelQueue;
    private BlockingQueue<DataPacket> gyroQueue;
    // 用于登录对 sensor 数据的抽样情况
    private long lastLogElapsed = 0;
    /**
     * Sensor time at the last rate log; it is logged beside elapsed time so that the two spans can
     * be compared.
     */
    private long lastSensorTime = 0;
    /**
     * Timestamp of the last kept event per sensor; 0 means none yet, which skips the long-gap
     * warning.
     */
    private long lastAccTimestamp = 0;
    private long lastGyroTimestamp = 0;
    /**
     * These count every event of each type, thinned ones included, and are reset each time the
     * rate is logged.
     */
    private int accCount = 0;
    private int gyroCount = 0;

    /**
     * Routes analyzer summaries from the analysis thread to reportTrip.
     */
    private TripListener tripListener = new TripSummaryListener(this);
    private Handler mainHandler;

    public SwimDetector(Context context, int modelRes) {
        this.context = context;
        this.modelRes = modelRes;

        // A Handler built without a Looper binds to the constructing thread's Looper, so trips
        // dispatch on that thread.
        mainHandler = new Handler();

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer == null) {
                Log2.warn("fit.core.swim.summary", "Can not find accelerometer.");
            }
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope == null) {
                Log2.warn("fit.core.swim.summary", "Can not find gyroscope.");
            }
        } else {
            Log2.warn("fit.core.swim.summary", "Can not get sensor manager!");
        }

        // Each queue holds up to 1000 packets; enqueue drops the oldest when full rather than
        // blocking the sensor callback.
        accelQueue = new LinkedBlockingQueue<>(1000);
        gyroQueue = new LinkedBlockingQueue<>(1000);

        if (DeviceCapabilities.hasHighRateSensor() || DeviceCapabilities.hasFastSensor()) {
            Log2.info("fit.core.swim.summary", "Using 50Hz for Tulip");
            samplingPeriodUs = 20 * 1000;
            minSamplePeriodNs = 17000000L;
        } else {
            Log2.info("fit.core.swim.summary", "Using 25Hz for jupiter");
        }
    }

    private void startListening() {
        if (!listening) {
            if (accelerometer != null) {
                Log2.info("fit.core.swim.summary", "Listening to accelerometer for swimming analysis.");
                // The last argument is the maximum report latency in microseconds, so events may
                // be batched for up to 12 s. The thinning therefore compares event timestamps, not
                // arrival times.
                sensorManager.registerListener(this, accelerometer, samplingPeriodUs,
                        12000000);
            }
            if (gyroscope != null) {
                Log2.info("fit.core.swim.summary", "Listening to gyroscope for swimming analysis.");
                sensorManager.registerListener(this, gyroscope, samplingPeriodUs,
                        12000000);
            }
            listening = true;
        }
    }

    private void stopListening() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    /**
     * Reaches only an existing analyzer, so a value set before onPrepare or after onStop is not
     * kept.
     */
    public void setPoolLength(int poolLength) {
        if (analyzer != null) {
            analyzer.setPoolLength(poolLength);
        }
    }

    @Override
    protected void onAutoPause() {
        stopListening();
    }

    @Override
    protected void onPause() {
        stopListening();
    }

    @Override
    protected void onPrepare() {

        // Created lazily and kept across repeated prepares; onStop tears both down.
        if (analyzer == null) {
            Log2.info("fit.core.swim.summary", "Create swimming analyzer helper");
            analyzer = new SwimAnalyzer(context, modelRes);
        }
        if (analysisThread == null) {
            Log2.info("fit.core.swim.summary", "Create swimming analysis thread");
            analysisThread = new AnalysisThread(accelQueue, gyroQueue, analyzer, tripListener);
            analysisThread.start();
        }

        accCount = gyroCount = 0;
        lastLogElapsed = 0;
        lastSensorTime = 0;
    }

    @Override
    protected void onStart() {
        startListening();
    }

    @Override
    protected void onStop() {
        stopListening();

        // shutdown interrupts a thread blocked in take, so the join returns once the current pass
        // ends.
        if (analysisThread != null) {
            analysisThread.shutdown();
            try {
                // Waits for the pair in analysis, so the analyzer is not released under it.
                analysisThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that the caller can still see it.
                Thread.currentThread().interrupt();
            }
            analysisThread = null;
        }

        Log2.info("fit.core.swim.summary", "Release swimming analyzer helper.");
        if (analyzer != null) {
            analyzer.release();
            analyzer = null;
        }
    }

    @Override
    protected void onResume() {
        startListening();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();

        long now = SystemClock.elapsedRealtime();
        long sensorTime = event.timestamp;

        // At most once per second of elapsed time, this logs the event counts and the sensor time
        // that passed, then restarts the counters.
        if (now - lastLogElapsed > 1000) {
            // 0 on the first log after prepare, when there is no earlier log time.
            float timespan = (lastLogElapsed == 0) ? 0 : (now - lastLogElapsed) / 1000.0f;
            float sensorTimespan = (lastSensorTime != 0) ? (sensorTime - lastSensorTime) / 1000000000.0f : 0.0f;
            Log2.log("fit.core.swim.summary", "Got %d acc & %d gyro events in %.3fs, sensor time %.3fs", accCount, gyroCount, timespan, sensorTimespan);
            accCount = gyroCount = 0;
            lastLogElapsed = now;
            lastSensorTime = sensorTime;
        }

        if (type == Sensor.TYPE_ACCELEROMETER) {
            accCount += 1;
            // An event closer than the minimum period to the last kept event of its type is
            // dropped. At 25 Hz an event 30 ms after the last kept one is dropped, and one 38 ms
            // after is kept.
            if (sensorTime - lastAccTimestamp < minSamplePeriodNs) {
                return;
            } else if (lastAccTimestamp > 0 && sensorTime - lastAccTimestamp > 500000000L) {
                Log2.warn("fit.core.swim.summary", "Acc sample period is too large: " + (sensorTime - lastAccTimestamp) + "ns");
            }
            lastAccTimestamp = sensorTime;
        } else if (type == Sensor.TYPE_GYROSCOPE) {
            gyroCount += 1;

            if (sensorTime - lastGyroTimestamp < minSamplePeriodNs) {
                return;
            } else if (lastGyroTimestamp > 0 && sensorTime - lastGyroTimestamp > 500000000L) {
                Log2.warn("fit.core.swim.summary", "Gyro sample period is too large: " + (sensorTime - lastGyroTimestamp) + "ns");
            }
            lastGyroTimestamp = sensorTime;
        } else {
            // Only accelerometer and gyroscope data are processed.
            return;
        }

        // Without an analysis thread (before onPrepare or after onStop), events are counted but
        // not queued.
        if (analysisThread != null) {
            // A fresh packet for each event, since the queue hands it to another thread; only the
            // first three values are copied.
            DataPacket data = new DataPacket(3);
            data.type = type;
            data.timestamp = event.timestamp;
            for (int i = 0; i < data.getSize(); ++i) {
                data.values[i] = event.values[i];
            }
            if (type == Sensor.TYPE_ACCELEROMETER) {
                enqueue(accelQueue, data);
            } else {
                enqueue(gyroQueue, data);
            }
        }
    }

    final void reportTrip(long timestamp, int type, int strokes, int elapsed) {
        MotionSample sample = new MotionSample(timestamp);
        // Each trip is one unit of distance; PaceSource multiplies the summed distance by the pool
        // length.
        sample.distance = 1.0f;
        sample.type = type;
        sample.strokes = strokes;
        sample.duration = elapsed;
        Log2.log("fit.core.swim.summary", "Report one swimming trip summary: " + sample);
        // Posted so that listeners receive dispatchData on the handler's thread rather than the
        // analysis thread.
        mainHandler.post(() -> dispatchData(sample));
    }

    private void enqueue(BlockingQueue<DataPacket> queue, DataPacket packet) {
        // Drops the oldest packets until there is room, so a slow analysis thread loses old data
        // instead of blocking this caller.
        while (queue.remainingCapacity() == 0) {
            Log2.debug("fit.core.swim.summary", "Queue is full, pop the first elements");
            queue.poll();
        }

        if (!queue.offer(packet)) {
            Log2.warn("fit.core.swim.summary", "Add data to queue failed");
        }

        int size = queue.size();
        // Warns past 800 of the 1000 slots, before drops begin.
        if (size > 800) {
            Log2.debug("fit.core.swim.summary", "Queue size: " + size + " close to capacity");
        }
    }
}
