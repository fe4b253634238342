/*
 * Mutable workout record holding identity, timing, target and measured totals. copyFrom copies
 * everything and uses setSummary for the totals, so a newer summary can refresh only the totals.
 * The progress, rest and length checks all read these totals.
 */
package com.torsazo.fitness.sport.metrics;

import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.core.metrics.LapUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One workout: who and what it is, its target and its running totals. Times are wall-clock ms
 * (startTime, endTime, lastUpdateTime) or sport time in ms (time, duration).
 */
public class SportRecord {
    /** Newest first. */
    public static final Comparator<SportRecord> COMPARATOR =
            (a, b) -> Long.compare(b.startTime, a.startTime);
    /** Newest first, by start time. */
    public static final Comparator<SportRecord> BY_START_TIME = COMPARATOR;

    public String sessionId;
    public String cloudId;
    public String title;
    /**
     * A fresh record has sport type Unknown and mode UserAction until they are set.
     */
    public SportType sportType = SportType.Unknown;
    public SessionMode sessionMode = SessionMode.UserAction;
    public String sourceId;
    public String sourceName;
    public boolean synced;

    public long startTime;
    public long endTime;
    public long lastUpdateTime;
    /** Sport time of the latest data. */
    public long time;
    public long duration;

    /**
     * Whole metres; getFinishPercent compares it directly with the target value.
     */
    public int distance;
    public float calorie;
    public int heartRate;
    public int steps;
    public float swimTrips;
    public int strokeCount;
    public int lapCount;
    /** Pool length for swimming. */
    public int intensity;
    /** Sport times at which the groups of a free workout ended. */
    public final List<Long> groupTimestamps = new ArrayList<>();

    public SportDataType target = SportDataType.Unknown;
    public float targetValue;

    public SportRecord(String sessionId) {
        this.sessionId = sessionId;
        // startTime is the construction moment, while endTime and lastUpdateTime stay 0 until set.
        this.startTime = System.currentTimeMillis();
    }

    public SportRecord(SportRecord other) {
        copyFrom(other);
    }

    public void copyFrom(SportRecord other) {
        sessionId = other.sessionId;
        cloudId = other.cloudId;
        title = other.title;
        sportType = other.sportType;
        sessionMode = other.sessionMode;
        sourceId = other.sourceId;
        sourceName = other.sourceName;
        synced = other.synced;
        startTime = other.startTime;
        endTime = other.endTime;
        lastUpdateTime = other.lastUpdateTime;
        intensity = other.intensity;
        target = other.target;
        targetValue = other.targetValue;
        // Called last, so the totals and the group list are copied after the identity, time and
        // target fields.
        setSummary(other);
    }

    /**
     * Takes the measured totals of a summary, leaving identity, times and target as they are.
     */
    public void setSummary(SportRecord summary) {
        time = summary.time;
        // The larger of duration and time wins: duration 0 with time 60000 gives 60000.
        duration = Math.max(summary.duration, summary.time);
        distance = summary.distance;
        calorie = summary.calorie;
        heartRate = summary.heartRate;
        steps = summary.steps;
        strokeCount = summary.strokeCount;
        lapCount = summary.lapCount;
        // Trips work the same way: swimTrips 0 with lapCount 12 gives 12.0.
        swimTrips = Math.max(summary.swimTrips, summary.lapCount);
        // Skipped when the summary is this record, since clearing the list first would leave
        // nothing to add back.
        if (summary != this) {
            groupTimestamps.clear();
            groupTimestamps.addAll(summary.groupTimestamps);
        }
    }

    public boolean isLongEnough() {
        // Compared against the minimum the sport type gives, Unknown included.
        return duration >= sportType.minDurationMillis();
    }

    /**
     * A free workout resting between groups: the last group has ended and no new one started. The
     * first group runs from the start, so the times are end, start, end...: an odd count.
     */
    public boolean isRelaxing() {
        // Example: [end] is resting, [end, start] has a new group running, and an empty list means
        // the first group is running.
        return !groupTimestamps.isEmpty() && !LapUtils.isLastLap(groupTimestamps);
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Progress towards the target in percent (may pass 100), -1 without a target.
     */
    public float getFinishPercent() {
        // A target value of 0 or less means no target, whatever the target type.
        if (targetValue <= 0) {
            return -1;
        }
        float current;
        switch (target) {
            case Distance:
            case SwimDistance:
                current = distance;
                break;
            case Duration:
                // Duration targets use duration, which setSummary keeps at least as large as time.
                current = duration;
                break;
            case Calorie:
                current = calorie;
                break;
            case Steps:
                current = steps;
                break;
            case Group:
                // Integer division counts started groups: 0 times give 0, 1 or 2 give 1, and 3
                // give 2.
                current = (groupTimestamps.size() + 1) / 2;
                break;
            case SwimTrips:
                current = swimTrips;
                break;
            default:
                // Types such as HeartRate, Speed or Pace have no progress and give -1.
                return -1;
        }
        // Distance 2500 with target 5000 gives 50, and 7500 gives 150.
        return current * 100 / targetValue;
    }

    @Override
    public String toString() {
        return "SportRecord{" + sessionId + ", " + sportType + ", " + sessionMode
                + ", start " + startTime + ", duration " + duration + ", distance " + distance
                + ", calorie " + calorie + ", hr " + heartRate + ", steps " + steps
                + ", trips " + swimTrips + ", groups " + groupTimestamps.size() + "}";
    }
}
