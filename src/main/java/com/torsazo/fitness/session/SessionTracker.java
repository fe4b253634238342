/*
 * Keeps a running SportRecord summary built from incoming data points. addRecord copies each
 * recognised point type into the matching summary field and pushes summary.time forward to the
 * newest timestamp. Heart rate is averaged over all positive samples rather than stored as the
 * latest value. applyUpdate rebuilds the state from a SessionUpdate: it resets, copies the
 * update's record, then seeds the heart-rate accumulators from buffered points with a positive
 * rate.
 */
package com.torsazo.fitness.session;

import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.ExtraData;
import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.SessionUpdate;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;

public class SessionTracker {
    private SportRecord summary;
    /**
     * Always totalHeartRate / heartRateSamples, or 0.0 when there are no samples yet.
     */
    private double averageHeartRate;
    private int heartRateSamples;
    private double totalHeartRate;

    public SessionTracker() {
        reset();
    }

    public void applyUpdate(SessionUpdate update) {
        reset();
        if (update.getRecord() != null) {
            summary.copyFrom(update.getRecord());
        }
        SportPointBuffer points = update.getPointBuffer();
        if (points != null) {
            for (SportPoint point : points.getPoints()) {
                if (point.heartRate > 0) {
                    addHeartRateSample(point.heartRate);
                }
            }
        }
    }

    public void reset() {
        // The summary is replaced with a new record rather than cleared, so a record returned
        // earlier by getSummary keeps its values.
        summary = new SportRecord("");
        averageHeartRate = 0.0;
        heartRateSamples = 0;
        totalHeartRate = 0.0;
    }

    /**
     * Non-positive rates are ignored, but the call still returns the current average truncated to
     * int. For example, samples 70 and 75 give a total of 145 and an average of 72.5, and 72 is
     * returned.
     */
    private int addHeartRateSample(int heartRate) {
        if (heartRate > 0) {
            totalHeartRate += heartRate;
            ++heartRateSamples;
            averageHeartRate = totalHeartRate / heartRateSamples;
        }
        return (int) averageHeartRate;
    }

    public boolean addRecord(SportDataPoint record) {
        boolean handled = true;
        switch (record.type) {
            case Distance:
                // The distance is rounded to the nearest whole value.
                summary.distance = Math.round(((DistanceDataPoint) record).getDistance());
                break;
            case Calorie:
                summary.calorie = ((CalorieRecord) record).getCalorie();
                break;
            case HeartRate:
                summary.heartRate = addHeartRateSample(((HeartRateDataPoint) record).getHeartRate());
                break;
            case Steps:
                summary.steps = ((DistanceDataItem) record).getSteps();
                break;
            // Group timestamps are replaced as a whole, not appended.
            case Group:
                summary.groupTimestamps.clear();
                summary.groupTimestamps.addAll(((GroupDataPoint) record).timestamps);
                break;
            // Duration is counted as handled without changing any field, so it only advances
            // summary.time.
            case Duration:
                break;
            case SwimPoints:
                // This local shadows the field but refers to the same record.
                SportRecord summary = this.summary;
                ExtraData extra = (ExtraData) record;
                summary.strokeCount = extra.strokeCount;
                summary.lapCount = extra.lapCount;
                break;
            // Unrecognised types return false and leave summary.time unchanged.
            default:
                handled = false;
                break;
        }
        if (handled) {
            long timestamp = record.timestamp;
            // Time only moves forward, so an older timestamp leaves it as it is.
            if (timestamp > this.summary.time) {
                this.summary.time = timestamp;
            }
        }
        return handled;
    }

    public SportRecord getSummary() {
        return summary;
    }
}
