/*
 * Event typed Group holding its own copy of the group time list. It also defines the count rule
 * that MetricConverter.getPointValue uses for group points.
 */
package com.torsazo.fitness.sport.metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * The lap (group) times of a free workout: the first group runs from the start, then the end of
 * each group and the start of the next alternate (see LapUtils), so an odd count means a rest is
 * under way.
 */
public class GroupDataPoint extends SportDataPoint {
    public final List<Long> timestamps;

    public GroupDataPoint(long timestamp, List<Long> timestamps) {
        super(SportDataType.Group, timestamp);
        // Copied, so later changes to the caller's list don't reach this point; null becomes an
        // empty list.
        this.timestamps = timestamps == null ? new ArrayList<>() : new ArrayList<>(timestamps);
    }

    /**
     * The current group number: the finished groups plus the next or running one; 0 without a
     * list.
     */
    public static int computeCount(List<Long> groups) {
        // Sizes 0, 1, 2 and 3 give 1, 1, 2 and 2.
        return groups == null ? 0 : groups.size() / 2 + 1;
    }

    @Override
    public String toString() {
        return "GroupDataPoint{" + timestamp + ", " + timestamps + "}";
    }
}
