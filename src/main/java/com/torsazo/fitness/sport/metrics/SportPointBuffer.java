/*
 * Keeps SportPoints in a TreeSet ordered by time. addPoint inserts a point when no neighbour lies
 * within 1000 ms; otherwise it merges the point into the nearer neighbour. Newly inserted and
 * merged points are queued for consumers to drain with takeNewPoints and takeUpdatedPoints. lock
 * guards only those two pending lists.
 */
package com.torsazo.fitness.sport.metrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Sport point buffer, ordered by time, updated as needed.
 */
public class SportPointBuffer {
    // Points are identified by time, order by time.
    private final SortedSet<SportPoint> sortedPoints;

    private final Object lock = new Object();

    private final List<SportPoint> updatedPoints = new ArrayList<>();
    private final List<SportPoint> newPoints = new ArrayList<>();

    /**
     * Returns the live sorted set, not a copy.
     */
    public Iterable<SportPoint> getPoints() {
        return this.sortedPoints;
    }

    public SportPointBuffer() {
        this.sortedPoints = new TreeSet<>(new PointComparator());
    }

    public SportPointBuffer(List<SportPoint> points) {
        this(points, false);
    }

    public SportPointBuffer(List<SportPoint> points, boolean newAdded) {
        this.sortedPoints = new TreeSet<>(new PointComparator());
        // Points with equal time compare equal, so only the first of them enters the set.
        this.sortedPoints.addAll(points);
        if (newAdded) {
            this.newPoints.addAll(points);
        }
    }

    public boolean addPoint(SportPoint point) {
        // With time + 1, headSet yields points with time at or before point.time, and tailSet
        // yields those strictly after.
        SportPoint key = new SportPoint();
        key.time = point.time + 1;

        SortedSet<SportPoint> prevSet = this.sortedPoints
                .headSet(key);
        SportPoint prev = prevSet.isEmpty()
                ? null
                : prevSet.last();

        // With prev at 10000, a point at 11000 is near and merges, while 11001 is far.
        boolean prevEmpty = prev == null ||
                (point.time > (prev.time + 1000L)); // Points within one second are merged.

        boolean isEmptyPoint = point.isEmpty();

        SportPoint next = null;
        SortedSet<SportPoint> nextSet = this.sortedPoints.tailSet(key);
        if (!nextSet.isEmpty()) {
            next = nextSet.first();
        }

        boolean nextEmpty = next == null ||
                (point.time < (next.time - 1000L)); // Points within one second are merged.

        // An empty point far from both neighbours is still inserted into the set but is never
        // queued as new.
        boolean added = prevEmpty && nextEmpty;
        if (added) {
            // Add as new point.
            SportPoint newPoint = new SportPoint(point);
            boolean inserted = this.sortedPoints.add(newPoint);

            synchronized (this.lock) {
                // SportPoint does not override equals, so contains checks identity.
                if (inserted && !isEmptyPoint && !this.newPoints.contains(newPoint)) {
                    this.newPoints.add(newPoint);
                }
            }
        } else if (!isEmptyPoint) {
            // Merge to the closest one.
            SportPoint target;
            // A point near only one neighbour merges into it. When both are near, the nearer wins
            // and ties go to next: with prev 10000, next 11500 and point 10750, 750 >= 750 picks
            // next.
            if (prevEmpty || nextEmpty) {
                target = !nextEmpty ? next : prev;
            } else {
                // Find the short distance one.
                target = ((point.time - prev.time) >= (next.time - point.time)) ? next : prev;
            }

            // Merging never changes target.time, so the set's ordering stays valid.
            target.merge(point);

            synchronized (this.lock) {
                // Targets already queued as new are skipped, because the same object is delivered
                // with its merged values.
                if (!this.newPoints.contains(target) && !this.updatedPoints.contains(target)) {
                    this.updatedPoints.add(target);
                }
            }
        }

        return added;
    }

    /**
     * Drains the queue: returns a copy and clears it, or an immutable empty list when nothing is
     * pending.
     */
    public List<SportPoint> takeNewPoints() {
        synchronized (this.lock) {
            List<SportPoint> result;
            if (!this.newPoints.isEmpty()) {
                result = new ArrayList<>(this.newPoints);
                this.newPoints.clear();
            } else {
                result = Collections.emptyList();
            }

            return result;
        }
    }

    public List<SportPoint> takeUpdatedPoints() {
        synchronized (this.lock) {
            List<SportPoint> result;
            if (!this.updatedPoints.isEmpty()) {
                result = new ArrayList<>(this.updatedPoints);
                this.updatedPoints.clear();
            } else {
                result = Collections.emptyList();
            }

            return result;
        }
    }

    public int size() {
        return this.sortedPoints.size();
    }

    private class PointComparator implements Comparator<SportPoint> {
        @Override
        public int compare(SportPoint lhs, SportPoint rhs) {
            // Sequence decides only when both times are 0.
            if (lhs.time == 0 && rhs.time == 0) {
                return Long.compare(lhs.sequence, rhs.sequence);
            }

            return Long.compare(lhs.time, rhs.time);
        }
    }
}
