/*
 * Builds the ordered list of detail items for a finished record and computes swimming figures,
 * without keeping any state. buildDetailItems picks one of two item layouts from the sport type.
 * calcSwimPace reads the summary points of a buffer. Both share pacePer100 for seconds per 100 m,
 * and swimTypeName maps a style code to a string from resources.
 */
package com.torsazo.fitness.core.format;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.CalorieDataItem;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.PaceDataItem;
import com.torsazo.fitness.sport.metrics.PaceDataPoint;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.metrics.StepDataItem;
import com.torsazo.wear.fitness.aw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail rows of a record, and the figures of a swimming one: its pace and the names of the
 * stroke styles (0 freestyle, 1 breaststroke, 2 backstroke, 3 butterfly, 4 other).
 */
public final class SwimFormatter {
    private SwimFormatter() {}

    /**
     * The detail rows of a record. Swimming: duration, distance (trips times pool length), trips,
     * pace per 100 m, calories and heart rate, in that order. Other sports: duration, distance
     * and average pace (speed for cycling) with steps for running and walking, or the groups of a
     * free workout, then calories and heart rate.
     */
    public static List<SportDataPoint> buildDetailItems(SportRecord record) {
        List<SportDataPoint> items = new ArrayList<>();
        // Every sport except the two swimming types is handled here and returns early.
        if (record.sportType != SportType.Swimming && record.sportType != SportType.AutoSwimming) {
            items.add(new CalorieData(record.duration));
            if (record.sportType == SportType.FreeWorkout) {
                items.add(new GroupDataPoint(0, record.groupTimestamps));
            } else {
                // record.duration is in milliseconds; speed and pace are worked out in seconds.
                float seconds = record.duration / 1000f;
                items.add(new DistanceDataPoint(0, 2, record.distance));
                if (record.sportType == SportType.OutdoorBike
                        || record.sportType == SportType.AutoCycling) {
                    // Distance over seconds, with 0 when the duration is zero: 5000 over 1,000,000
                    // ms (1000 s) gives 5.
                    items.add(new SpeedRecord(0, 2, seconds > 0 ? record.distance / seconds : 0f));
                } else {
                    // Seconds over distance, the inverse of speed: 1000 s over 5000 gives 0.2. A
                    // zero distance gives 0 instead of dividing by zero.
                    items.add(new PaceDataPoint(0, 2,
                            record.distance > 0 ? seconds / record.distance : 0f));
                    items.add(new DistanceDataItem(0, 2, record.steps));
                }
            }
            items.add(new CalorieRecord(0, record.calorie));
            items.add(new HeartRateDataPoint(0, 2, record.heartRate));
            return items;
        }
        // Falls back to trips times intensity when no distance was recorded: 40 trips at 25 gives
        // 1000. A negative intensity is clamped, so the result is 0.
        int distance = record.distance > 0 ? record.distance
                : Math.round(record.swimTrips * Math.max(record.intensity, 0));
        items.add(new CalorieData(record.duration));
        items.add(new CalorieDataItem(0, 2, distance));
        items.add(new StepDataItem(0, 2, record.swimTrips));
        // The pace comes from the total duration, rests included: 1,800,000 ms over 1000 m gives
        // 180 s per 100 m.
        items.add(new PaceDataItem(0, 2, pacePer100(record.duration, distance)));
        items.add(new CalorieRecord(0, record.calorie));
        items.add(new HeartRateDataPoint(0, 2, record.heartRate));
        return items;
    }

    /**
     * Seconds per 100 m: the time of the last trip in the summary points over the distance of all
     * trips. 0 without trips or pool length.
     */
    public static float calcSwimPace(SportPointBuffer buffer, int poolLength) {
        // A missing buffer or a non-positive pool length gives 0 rather than a division by zero.
        if (buffer == null || poolLength <= 0) {
            return 0f;
        }
        float trips = 0f;
        long time = 0L;
        // Takes the sequence of the first point that reaches the highest trip count. Points with
        // trips 2 at 60,000 and 4 at 130,000 in a 25 m pool give 130,000 ms over 100 m, which is
        // 130 s per 100 m.
        for (SportPoint point : buffer.getPoints()) {
            if (point.swimTrips > trips) {
                trips = point.swimTrips;
                time = point.sequence;
            }
        }
        return pacePer100(time, trips * poolLength);
    }

    /**
     * The style's name from the swimming_style_items array; codes out of range count as other.
     */
    public static String swimTypeName(Context context, int swimType) {
        String[] names = context.getResources().getStringArray(R.array.swimming_style_items);
        // Any code below 0 or past the array maps to the last entry.
        return names[swimType >= 0 && swimType < names.length ? swimType : names.length - 1];
    }

    /**
     * 120,000 ms over 200 m gives 60 s per 100 m.
     */
    private static float pacePer100(long millis, float meters) {
        // Gives 0 unless both the time and the distance are positive.
        return meters > 0 && millis > 0 ? millis / 1000f / meters * 100f : 0f;
    }
}
