/*
 * addPoint is the single entry point. It merges each point into a running track, and for points
 * with an accurate location it appends a LocationRecord to recordedPoints and updates
 * thinnedPoints. restore rebuilds everything by resetting and replaying a session update's
 * buffered points through addPoint. getState returns the live PathState object, so callers see
 * later changes to it.
 */
package com.torsazo.fitness.session;

import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.sport.metrics.SessionUpdate;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges sport points into one track and keeps their locations, plus a thinned-out
 * list of them whose sampling step grows by one for every 100 recorded locations.
 */
public class PathRecorder {
    private PathState state = new PathState();
    /**
     * Starts at 1 and only grows. After a rebuild it equals recordedPoints.size() / 100.
     */
    private int sampleInterval;
    /**
     * Set by a resumed point and carried until the next point with an accurate location, which is
     * marked resumed and clears the flag. A resume on a point without a location is therefore not
     * lost.
     */
    private boolean hasRecordedSegment;

    public static class PathState {
        public final List<LocationRecord> thinnedPoints = new ArrayList<>();
        public final List<LocationRecord> recordedPoints = new ArrayList<>();

        public SportPoint track = new SportPoint();
    }

    public PathRecorder() {
        reset();
    }

    public void restore(SessionUpdate update) {
        reset();
        SportPointBuffer points = update.getPointBuffer();
        if (points != null) {
            for (SportPoint point : points.getPoints()) {
                addPoint(point);
            }
        }
    }

    public void reset() {
        state.track = new SportPoint();
        state.thinnedPoints.clear();
        state.recordedPoints.clear();
        hasRecordedSegment = false;
        sampleInterval = 1;
    }

    public PathState getState() {
        return state;
    }

    public PathState addPoint(SportPoint point) {
        if (point.resumed) {
            hasRecordedSegment = true;
        }
        state.track.merge(point);
        // Track sequence and time advance only for a newer sequence. An older or equal point is
        // still merged but leaves time unchanged.
        if (point.sequence > state.track.sequence) {
            state.track.sequence = point.sequence;
            state.track.time = point.time;
        }
        // A point without a location, or whose location lacks accuracy, only updates the track.
        if (point.location != null && point.location.hasAccuracy()) {
            LocationRecord location = new LocationRecord(point.location, point.sequence);
            location.resumed = hasRecordedSegment;
            hasRecordedSegment = false;

            int i = 0;
            // recordedPoints keeps every location; thinnedPoints holds the thinned list.
            state.recordedPoints.add(location);
            int size = state.recordedPoints.size();

            int previousInterval = sampleInterval;
            // The thinned list is rebuilt when size / 100 exceeds the interval. At 199 records,
            // 199 / 100 = 1, which is not greater than 1. At 200 records the interval becomes 2,
            // and the rebuild keeps index 0, 2, 4 and so on plus every resumed record. The next
            // rebuild happens at 300 records, with interval 3.
            if (size / 100 > sampleInterval) {
                sampleInterval = size / 100;
                state.thinnedPoints.clear();
                for (LocationRecord pt : state.recordedPoints) {
                    int next = i + 1;
                    if (pt.resumed || i % sampleInterval == 0) {
                        state.thinnedPoints.add(pt);
                    }
                    i = next;
                }
            } else if (location.resumed || (size - 1) % previousInterval == 0) {
                state.thinnedPoints.add(location);
            }
        }
        return state;
    }
}
