/*
 * Mutable annotation of a workout in which -1 means unset; buildSportId turns it into a file
 * label. Each numeric value is appended only when it is 0 or more, always in the order d, n, s, l,
 * p, k after the sport code.
 */
package com.torsazo.fitness.sport.metrics;

import java.util.Date;
import java.util.Locale;

/**
 * The ground truth of a workout as the tester annotates it for the raw sensor data: what was
 * really done, to label the recorded file. -1 marks a value not given.
 */
public class SportGroundTruth {
    public SportType sportType = SportType.Unknown;
    public Date startTime;
    public Date endTime;
    /** Metres. */
    public float distance = -1;
    public long steps = -1;
    /** Swimming style picked. */
    public int strokeIndex = -1;
    /** Swimming trips. */
    public int lapCount = -1;
    public float poolLength = -1;
    public int strokeCount = -1;

    public SportGroundTruth(SportType sportType) {
        this.sportType = sportType;
    }

    /**
     * Copies every field; startTime and endTime share the same Date objects as other.
     */
    public SportGroundTruth(SportGroundTruth other) {
        sportType = other.sportType;
        startTime = other.startTime;
        endTime = other.endTime;
        distance = other.distance;
        steps = other.steps;
        strokeIndex = other.strokeIndex;
        lapCount = other.lapCount;
        poolLength = other.poolLength;
        strokeCount = other.strokeCount;
    }

    /**
     * The label for the data file name: sport code then the annotated values, e.g.
     * "6-s1-l20-p25.0-k300" for 20 trips of style 1 in a 25 m pool with 300 strokes, or
     * "3-d5000.0-n6200" for a 5 km run of 6200 steps.
     */
    public String buildSportId() {
        StringBuilder id = new StringBuilder().append(sportType.code);
        if (distance >= 0) {
            // Locale.US keeps the decimal separator a dot whatever the device locale, so 5000
            // gives "-d5000.0".
            id.append(String.format(Locale.US, "-d%.1f", distance));
        }
        if (steps >= 0) {
            // A value of 0 is still written, e.g. "-n0"; only negative values are left out.
            id.append("-n").append(steps);
        }
        if (strokeIndex >= 0) {
            id.append("-s").append(strokeIndex);
        }
        if (lapCount >= 0) {
            id.append("-l").append(lapCount);
        }
        if (poolLength >= 0) {
            id.append(String.format(Locale.US, "-p%.1f", poolLength));
        }
        if (strokeCount >= 0) {
            id.append("-k").append(strokeCount);
        }
        return id.toString();
    }

    @Override
    public String toString() {
        // A null start or end time prints as "null".
        return "SportGroundTruth{" + buildSportId() + ", " + startTime + " - " + endTime + "}";
    }
}
