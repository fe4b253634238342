/*
 * Records raw sensor packets for one sport session into a file. It observes the session state,
 * starting a SensorDataRecorder on STARTED and stopping it on STOPPED. The recorder uses GPS only
 * for the outdoor bike, run and walk types. Each packet goes into a bounded queue that a
 * RawDataWriter thread drains; onData creates that writer on the first packet. bindSession stores
 * the record and profile, detaches from the session and asks the writer to stop, and the writer
 * then pulls those values back through CollectorBridge. A partial wake lock is held while
 * collecting.
 */
package com.torsazo.fitness.service;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;

import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.Observer;
import session.DataListener;
import session.DataSource;
import session.Session;
import session.SessionState;
import com.app.sport.core.sensor.profile.UserProfile;

import com.torsazo.fitness.sport.metrics.DataPacket;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportGroundTruth;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.session.SportSession;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class RawDataCollector implements DataListener<DataPacket> {

    /**
     * Math.round(1024 * 1.6F) is 1638, which is about 80% of the 2048-packet queue capacity set in
     * the constructor.
     */
    private static final int QUEUE_WARN_SIZE = Math.round(1024 * 1.6F);

    /**
     * These fields are package-visible because CollectorBridge reads them, and clears writer, from
     * the writer thread's callbacks.
     */
    UserProfile profile;
    SportSession sportSource;
    Observer<SessionState> sessionListener;
    SportGroundTruth groundTruth;
    SportRecord session;
    Context context;

    private PowerManager.WakeLock wakeLock = null;
    private SensorDataRecorder sensorSet;
    private BlockingQueue<DataPacket> dataQueue;
    private File dataDir;

    /**
     * Stays null until the first packet arrives. CollectorBridge.onStopped resets it to null when
     * the output file cannot be opened.
     */
    RawDataWriter writer = null;
    private boolean collecting = false;

    /**
     * Interface used by RawDataCollector.
     */
    public interface CollectorCallback {
        void onFinished(File dataFile);

        void onSessionReady();

        void onStopped();
    }

    RawDataCollector(Context ctx, SportSession sportSource) {
        context = ctx;
        this.sportSource = sportSource;
        final SportType sportType = sportSource.getSportType();
        boolean needGps = SportType.OutdoorBike == sportType ||
                SportType.OutdoorRunning == sportType ||
                SportType.OutdoorWalk == sportType;
        sensorSet = new SensorDataRecorder(ctx, needGps);
        dataQueue = new LinkedBlockingDeque<>(1024 * 2);
        dataDir = new File(Environment.getExternalStorageDirectory(), "/ticmotion/");
        // Only the STARTED and STOPPED states act; other states are ignored.
        sessionListener = (stream, state) -> {
            if (state == Session.STARTED_STATE) {
                startCollecting();
                Log2.debug("fit.service.collector", "Begin to collect.");
            } else if (state == Session.STOPPED_STATE) {
                stopCollecting();
                Log2.debug("fit.service.collector", "Stop collect.");
            }
        };

        sportSource.getStateObservable().addObserver(sessionListener);

        // When no PowerManager is available, wakeLock stays null and updateWakeLock does nothing.
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            Log2.info("fit.service.collector", "Create partial wake lock for raw data collection");
            wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "Fitness:RawDataCollectLock"
            );
        }
    }

    /**
     * Call this method to stop listening sensor data.
     */
    final void stopCollecting() {
        // The collecting flag makes repeated stops, and stops before any start, do nothing.
        if (collecting) {
            updateWakeLock(false);
            collecting = false;
            sensorSet.removeListener(this);
            sensorSet.stop();
        }
    }

    private void updateWakeLock(boolean state) {
        if (wakeLock == null) {
            return;
        }

        if (state) {
            if (!wakeLock.isHeld()) {
                Log2.info("fit.service.collector", "#Acquire# the wake lock.");
                // The 7,200,000 ms timeout releases the lock by itself after two hours, even if
                // stopCollecting is never reached.
                wakeLock.acquire(2 * 60 * 60 * 1000L /*2 hours*/);
            }
        } else {
            if (wakeLock.isHeld()) {
                Log2.info("fit.service.collector", "#Release# the wake lock.");
                wakeLock.release();
            } else {
                Log2.warn("fit.service.collector", "Wake lock has been released.");
            }
        }
    }

    private void startCollecting() {
        // The collecting flag makes a second STARTED state do nothing instead of adding the
        // listener twice.
        if (!collecting) {
            updateWakeLock(true);
            collecting = true;
            sensorSet.addListener(this);
            sensorSet.start();
        }
    }

    /**
     * Provides the ground truth the file writer needs.
     **/
    void setGroundTruth(final SportGroundTruth truth) {
        // Kept here and passed to the writer only when the writer reports that the session is
        // ready.
        groundTruth = truth;

        Log2.debug("fit.service.collector", "Setting ground truth: " + truth.toString());
    }

    /**
     * Stores the summary and profile, then stops the writer.
     */
    void bindSession(SportRecord session, UserProfile profile) {
        this.session = session;
        this.profile = profile;

        // Detaching first means that later STARTED or STOPPED states no longer start or stop
        // collection.
        sportSource.getStateObservable().removeObserver(sessionListener);
        // When no packet ever arrived, no writer exists and there is nothing to stop.
        if (writer != null) {
            writer.requestStop();
        }
    }

    @Override public void onData(final DataSource<DataPacket> stream, DataPacket data) {
        if (writer == null) {
            // The listener field is assigned during construction, before any packet can arrive,
            // even though it is declared further down.
            writer = new RawDataWriter(dataQueue, dataDir, listener);
            writer.start();
        }
        // offer does not block and returns false when the queue already holds 2048 packets.
        boolean added = dataQueue.offer(data);
        int size = dataQueue.size();
        if (size > QUEUE_WARN_SIZE) {
            Log2.warn(
                "fit.service.collector",
                "Queue size: " + size + " about to fill the capacity."
            );
        }
        if (!added) {
            Log2.error(
                "fit.service.collector",
                "Add data to queue failed. Queue size: " + size
            );
            // On a full queue, every packet still waiting is dropped and only the newest is kept.
            // For example, when 2048 are queued and the offer fails, the queue drops to a size of
            // 1, so the sensor callback never blocks.
            dataQueue.clear();
            dataQueue.offer(data);
        }
    }

    private final CollectorCallback listener = new CollectorBridge(this);

    /**
     * Stream errors are only logged; collection and the writer continue.
     */
    @Override public void onError(final DataSource<DataPacket> stream, final Throwable error) {
        Log2.error("fit.service.collector", "Got error when track sport data", error);
    }
}
