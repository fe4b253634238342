/*
 * A background thread drains sensor packets from a shared queue into a text file, then finishes
 * the file with session data. run opens a buffered UTF-8 writer and writes each packet as one line
 * until a stop is requested and the queue is empty. It then calls onSessionReady and blocks on a
 * latch until setSummary supplies the record, profile and ground truth. With a valid summary it
 * appends summary and profile lines, renames the file using the start time, device name and sport
 * id, zips it and reports the result through onFinished. Otherwise it deletes the file.
 */
package com.torsazo.fitness.service;

import android.bluetooth.BluetoothAdapter;
import android.hardware.Sensor;

import lib.mobvoi.android.base.util.IoUtils;
import lib.common.base.util.log.Log2;
import com.app.sport.core.sensor.profile.UserProfile;
import common.core.files.compress.ZipCompressor;
import lib.common.fit.engine.data.sensor.SensorSample;

import com.torsazo.fitness.sport.metrics.DataPacket;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportGroundTruth;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;

public class RawDataWriter extends Thread {
    private SimpleDateFormat timestampFormat =
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
    /**
     * Has a count of one and is released once by setSummary; run waits on it after draining the
     * queue.
     */
    private CountDownLatch summaryLatch = new CountDownLatch(1);
    private boolean hasSummary = false;
    private SportRecord summary;
    private SportGroundTruth groundTruth;
    private UserProfile profile;
    private RawDataCollector.CollectorCallback listener;
    private BlockingQueue<DataPacket> queue;
    private Date startTime;
    private File directory;
    private File outputFile;
    private long lastTimestamp = 0;
    // Stop the writer as soon as possible.
    private volatile boolean stopRequested = false;

    /**
     * Only the file path is prepared here; the file is opened in run. mkdir creates a single
     * directory level, and a failure is only logged.
     */
    RawDataWriter(BlockingQueue<DataPacket> queue,
        File dir,
        RawDataCollector.CollectorCallback callback) {
        groundTruth = null;
        this.queue = queue;
        listener = callback;
        directory = dir;
        startTime = new Date();
        // A temporary name built from the start time. fileBaseName replaces it when a valid
        // summary arrives.
        String fileName = "rsd_" + timestampFormat.format(startTime) + ".txt";
        if (!directory.exists()) {
            try {
                Log2.debug("fit.service.record", "Creating dir: " + dir.getAbsolutePath());
                if (!directory.mkdir()) {
                    Log2.warn("fit.service.record", "Failed when create dir: " + dir.getAbsolutePath());
                }
            } catch (SecurityException e) {
                Log2.error("fit.service.record", "Make dir: " + dir.getAbsolutePath(), e);
            }
        }
        outputFile = new File(directory, fileName);
    }

    /**
     * Spaces and underscores in the Bluetooth name become hyphens, so underscores only separate
     * the parts built by fileBaseName. The name is "null" when there is no adapter.
     */
    private static String deviceName() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null
            ? adapter.getName().replace(' ', '-').replace('_', '-')
            : "null";
    }

    /**
     * Reads groundTruth without a null check; run calls this only when hasSummary is true, and
     * setSummary makes that require a non-null ground truth.
     */
    private String fileBaseName() {
        return String.format(
            "%s_%s_%s_%s",
            "ActiData",
            timestampFormat.format(startTime),
            deviceName(),
            groundTruth.buildSportId()
        );
    }

    /**
     * Use interrupt to stop as quickly as possible.
     */
    void requestStop() {
        // Only the first call interrupts. The interrupt wakes a take() that is blocked on an empty
        // queue so that the loop can recheck its condition.
        if (!stopRequested) {
            stopRequested = true;
            this.interrupt();
        }
    }

    @Override public void run() {
        BufferedWriter writer;
        try {
            writer = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(outputFile), "UTF8"), 1024 * 16);
        } catch (IOException e) {
            Log2.error("fit.service.record", "Opening file failed.", e);
            // CollectorBridge.onStopped clears the collector's writer and stops collection. No
            // summary is awaited and no file is produced.
            stopRequested = true;
            listener.onStopped();
            return;
        }

        // After a stop request the loop keeps going until the queue is empty, so packets already
        // queued still reach the file.
        while (!stopRequested || queue.size() != 0) {
            try {
                DataPacket packet = queue.take();
                if (packet.type == Sensor.TYPE_ACCELEROMETER) {
                    if (lastTimestamp > 0) {
                        long delta = packet.timestamp - lastTimestamp;
                        // 500 * 1000 * 1000 ns is 0.5 s. A larger gap between consecutive
                        // accelerometer timestamps is only logged, and the packet is still
                        // written.
                        if (delta > 500 * 1000 * 1000) {
                            Log2.error("fit.service.record",
                                "Acc timestamp delta is too large: " + delta + "ns");
                        }
                    }
                    lastTimestamp = packet.timestamp;
                }
                try {
                    writer.write(packet.toString() + "\n");
                } catch (IOException e) {
                    Log2.error("fit.service.record", "Write failed", e);
                }
            } catch (InterruptedException e) {
                Log2.error("fit.service.record", "Stop write to file.", e);
            }
        }

        // Through CollectorBridge this calls setSummary on this same thread, so the latch below is
        // normally already released.
        listener.onSessionReady();

        try {
            summaryLatch.await();
        } catch (InterruptedException e) {
            Log2.error("fit.service.record", "Interrupted when waiting for summary data.");
        }
        if (hasSummary) {
            try {
                // The summary is written as a packet, then the profile as a sensor sample of
                // height, weight, age and gender.
                writer.write(DataPacket.fromSession(summary).toString() + "\n");
                writer.write(DataPacket.fromSensorSample(new SensorSample(0, 0L, new float[] {
                        profile.height, profile.weight, profile.age, profile.gender})).toString() + "\n");
            } catch (IOException e) {
                Log2.error("fit.service.record", "Write summary or profile failed.", e);
            }

            Log2.debug("fit.service.record", "Appended sport summary and user profile as sensor data.");
        }
        // Closing first flushes the 16 KB buffer, before the file is renamed or compressed.
        IoUtils.close(writer);

        if (hasSummary) {
            String baseName = fileBaseName();
            File zipFile = new File(directory, baseName + ".zip");
            File newFile = new File(directory, baseName + ".txt");
            // If the rename fails, the temporary rsd_ file is compressed and reported instead.
            if (outputFile.renameTo(newFile)) {
                Log2.debug("fit.service.record", "Rename succeed.");
                outputFile = newFile;
            } else {
                Log2.warn("fit.service.record", "Rename failed.");
            }

            // The zip is reported when it was produced; otherwise the plain text file is reported.
            if (compressFile(outputFile, zipFile)) {
                Log2.debug("fit.service.record", "Compress succeed.");
                listener.onFinished(zipFile);
            } else {
                Log2.warn("fit.service.record", "Compress failed.");
                listener.onFinished(outputFile);
            }
        } else {
            Log2.debug("fit.service.record", "Collected sensor data is invalid.");
            if (outputFile.exists()) {
                if (!outputFile.delete()) {
                    Log2.error("fit.service.record", "Delete invalid file failed.");
                }
            }
        }
    }

    /**
     * Takes copies of the record and profile. The ground truth's start and end times are replaced
     * with this writer's start time and the current time.
     */
    void setSummary(SportRecord candidate,
        UserProfile candidateProfile,
        SportGroundTruth candidateTruth) {
        summary = new SportRecord(candidate);
        profile = new UserProfile(
            candidateProfile.height,
            candidateProfile.weight,
            candidateProfile.age,
            candidateProfile.gender
        );
        if (null != candidateTruth) {
            groundTruth = new SportGroundTruth(candidateTruth);
            groundTruth.startTime = startTime;
            groundTruth.endTime = new Date();
        }
        // The file is only finished when the summary is valid and a ground truth is present.
        // Otherwise run deletes the file.
        hasSummary = isSummaryValid(candidate) && groundTruth != null;
        summaryLatch.countDown();
    }

    /**
     * The summary is valid with a duration of at least 10,000, or with any group timestamp, stroke
     * or lap. For example, a duration of 9,000 with no groups, strokes or laps is invalid.
     */
    private boolean isSummaryValid(SportRecord summary) {
        return summary != null &&
            (summary.duration >= 10_000 ||
                summary.groupTimestamps.size() > 0 ||
                summary.strokeCount > 0 ||
                summary.lapCount > 0);
    }

    /**
     * Success is judged only by whether the zip file exists. The source is then deleted, and a
     * failed delete still returns true.
     */
    private boolean compressFile(File from, File to) {
        File[] fromArray = new File[1];
        fromArray[0] = from;

        ZipCompressor compressor = new ZipCompressor(fromArray, to.getAbsolutePath());
        compressor.compress();

        if (to.exists()) {
            boolean deleted = from.delete();
            if (deleted) {
                Log2.debug("fit.service.record", "Deleted " + from.getName());
            }
            return true;
        }

        return false;
    }
}
