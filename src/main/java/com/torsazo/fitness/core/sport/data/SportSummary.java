/*
 * Collects the running workout's state for the voice announcer in public fields that callers read
 * directly. update folds in one streamed data point at a time, choosing the field by the point's
 * class. applySummary overwrites the totals from a finished record. setTarget starts a new target
 * with progress reset to zero.
 */
package com.torsazo.fitness.core.sport.data;

import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

/**
 * What the voice announcer knows of the running workout: the latest values, the target and how
 * far the target was last announced.
 */
public class SportSummary {
    public long durationMillis;
    /** Metres. */
    public int distance;
    public float calories;
    public int heartRate;
    public int steps;
    /** m/s. */
    public float speed;
    /** Finished groups of a free workout. */
    public int group;
    public SportType sportType = SportType.Unknown;
    public SessionMode mode = SessionMode.UserAction;
    public SportDataType targetType = SportDataType.Unknown;
    public float target;
    /** Target progress (percent) last announced. */
    public float lastTargetProgress;

    /**
     * Takes the value of one piece of sport data; its time (sport time) becomes the duration.
     */
    public void update(SportDataPoint data) {
        if (data == null) {
            return;
        }
        // Duration only grows, so a late or replayed point never moves it back.
        if (data.timestamp > durationMillis) {
            durationMillis = data.timestamp;
        }
        // Only the first matching class is taken; other types change nothing but the duration.
        if (data instanceof DistanceDataPoint) {
            // Rounded to whole metres: 1234.6 becomes 1235.
            distance = Math.round(((DistanceDataPoint) data).getDistance());
        } else if (data instanceof CalorieRecord) {
            calories = ((CalorieRecord) data).getCalorie();
        } else if (data instanceof HeartRateDataPoint) {
            heartRate = ((HeartRateDataPoint) data).getHeartRate();
        } else if (data instanceof DistanceDataItem) {
            steps = ((DistanceDataItem) data).getSteps();
        } else if (data instanceof SpeedRecord) {
            speed = ((SpeedRecord) data).getSpeed();
        } else if (data instanceof GroupDataPoint) {
            // One less than the count of the timestamps: a count of 3 gives 2 groups.
            group = GroupDataPoint.computeCount(((GroupDataPoint) data).timestamps) - 1;
        }
    }

    public void setSportType(SportType sportType) {
        this.sportType = sportType;
    }

    public void setMode(SessionMode mode) {
        this.mode = mode;
    }

    public void setTarget(SportDataType targetType, float target) {
        // A null type becomes Unknown, so readers need no null check.
        this.targetType = targetType == null ? SportDataType.Unknown : targetType;
        this.target = target;
        // Zeroed so that progress on the new target is announced from the start.
        this.lastTargetProgress = 0;
    }

    /**
     * Takes the totals of the workout record.
     */
    public void applySummary(SportRecord record) {
        if (record == null) {
            return;
        }
        sportType = record.sportType;
        mode = record.sessionMode;
        // Unlike update, this can lower the duration, since it replaces the value outright.
        durationMillis = record.duration;
        distance = record.distance;
        calories = record.calorie;
        heartRate = record.heartRate;
        steps = record.steps;
        // Half the timestamp count: 6 give 3 and 5 give 2. Speed and the target fields are not
        // touched.
        group = record.groupTimestamps.size() / 2;
    }

    @Override
    public String toString() {
        // lastTargetProgress is not printed.
        return "SportSummary{" + sportType + ", " + mode + ", duration " + durationMillis
                + ", distance " + distance + ", calories " + calories + ", hr " + heartRate
                + ", steps " + steps + ", speed " + speed + ", group " + group
                + ", target " + targetType + " " + target + "}";
    }
}
