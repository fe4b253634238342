/*
 * Turns stored metric sport values into display strings and unit labels, switching between metric
 * and imperial by a flag the caller passes. format is the entry point for a value: it routes
 * distance and speed through convert, pace through convertPace then formatPace, and durations
 * through formatDuration. getUnitName and getTypeName give the localized unit and type label for
 * the same SportDataType, with an empty string for types they do not cover. All methods are static
 * and keep no state.
 */
package com.torsazo.fitness.sport.util;

import android.content.res.Resources;

import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.wear.fitness.aw.R;

import java.util.Locale;

/**
 * Converts and formats sport values for display and speech. Stored values are metric: distance
 * in meters, speed in m/s, pace in s/m, swim pace in s per 100 m, durations in ms. Numbers use
 * Locale.US, so the prompts can parse them back.
 */
public final class UnitFormatter {
    private static final float METERS_PER_MILE = 1609.344f;
    private static final float METERS_PER_YARD = 0.9144f;

    private UnitFormatter() {}

    /**
     * Distance in km or mi and speed in km/h or mph, with two decimals: 1500 m gives "1.50".
     * Other types are returned as they are.
     */
    public static String convert(SportDataType type, float value, boolean imperial) {
        switch (type) {
            case Distance:
                // e.g. 3218.688 m with imperial gives 3218.688 / 1609.344 = "2.00" miles; metric
                // gives "3.22".
                return String.format(Locale.US, "%.2f", value / (imperial ? METERS_PER_MILE : 1000f));
            case Speed:
                // toDisplaySpeed scales m/s to units per hour; 2.5 m/s gives "9.00" km/h.
                return String.format(Locale.US, "%.2f", toDisplaySpeed(value, imperial));
            default:
                // Other types are not converted but still rounded to two decimals: 42 gives
                // "42.00".
                return String.format(Locale.US, "%.2f", value);
        }
    }

    /**
     * Pace from s/m to s per km or per mile: 0.33 s/m gives 330 s/km. Swim pace from s per 100 m
     * to s per 100 yd.
     */
    public static float convertPace(SportDataType type, float pace, boolean imperial) {
        if (type == SportDataType.SwimPace) {
            // 100 yd is 91.44 m, so s per 100 m times 0.9144 gives s per 100 yd; 100 s per 100 m
            // gives 91.44.
            return imperial ? pace * METERS_PER_YARD : pace;
        }
        // Seconds per metre times the length of one display unit; 0.4 s/m imperial gives about
        // 643.7 s per mile.
        return pace * (imperial ? METERS_PER_MILE : 1000f);
    }

    /**
     * Always three fields, "H:MM:SS": 3,723,000 ms gives "1:02:03". With shortForm a duration under
     * an hour drops the hour field: "02:03".
     */
    public static String formatDuration(long millis, boolean shortForm) {
        // Negative input is clamped to 0 and the sub-second remainder dropped, so 999 ms gives 0
        // seconds.
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        // Minutes wrap at 60 while hours are not capped, so 90,000,000 ms gives "25:00:00".
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        if (shortForm && h == 0) {
            return String.format(Locale.US, "%02d:%02d", m, s);
        }
        return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
    }

    /**
     * The value as shown next to its unit: distance "1.50", pace and swim pace "5'30\"", duration
     * "H:MM:SS", counts as whole numbers.
     */
    public static String format(SportDataType type, float value, boolean imperial) {
        switch (type) {
            case Distance:
            case Speed:
                return convert(type, value, imperial);
            case Pace:
            case SwimPace:
                return formatPace(convertPace(type, value, imperial));
            case Duration:
                // Durations here always use the full H:MM:SS form.
                return formatDuration((long) value, false);
            case SwimDistance:
                // Imperial swim distance converts metres to whole yards: 50 m gives 54.68, rounded
                // to 55.
                return String.valueOf(Math.round(imperial ? value / METERS_PER_YARD : value));
            default:
                // All remaining types round to a whole number; Math.round rounds halves up, so
                // 72.5 gives "73".
                return String.valueOf(Math.round(value));
        }
    }

    public static String getUnitName(Resources resources, boolean imperial, SportDataType type) {
        switch (type) {
            case Distance:
                return resources.getString(imperial ? R.string.unit_distance_imperial : R.string.unit_distance);
            case Speed:
                return resources.getString(imperial ? R.string.unit_speed_imperial : R.string.unit_speed);
            case Pace:
                return resources.getString(imperial ? R.string.unit_pace_imperial : R.string.unit_pace);
            case SwimDistance:
            case SwimPoolLength:
                return resources.getString(imperial ? R.string.unit_swim_distance_imperial : R.string.unit_swim_distance);
            case SwimPace:
                return resources.getString(imperial ? R.string.unit_swim_pace_imperial : R.string.unit_swim_pace);
            case Calorie:
                return resources.getString(R.string.unit_calorie);
            case HeartRate:
                return resources.getString(R.string.unit_heart);
            case Steps:
                return resources.getString(R.string.unit_step);
            case Group:
                return resources.getString(R.string.unit_group);
            case Duration:
                return resources.getString(R.string.unit_time);
            case SwimTrips:
                return resources.getString(R.string.unit_swim_trip);
            case SwimStroke:
                return resources.getString(R.string.unit_swim_stroke);
            default:
                // Any type not listed, including Unknown, gives an empty unit.
                return "";
        }
    }

    /**
     * The name of a target type, e.g. "Distance"; empty for types that are never targets.
     */
    public static String getTypeName(Resources resources, SportDataType type) {
        // Answered before the switch because switching on a null enum throws NullPointerException.
        if (type == null) {
            return "";
        }
        switch (type) {
            case Distance:
            // Distance and swim distance share one name; only their units differ.
            case SwimDistance:
                return resources.getString(R.string.data_type_distance);
            case Calorie:
                return resources.getString(R.string.data_type_calorie);
            case Duration:
                return resources.getString(R.string.data_type_time);
            case Steps:
                return resources.getString(R.string.data_type_step);
            case Group:
                return resources.getString(R.string.data_type_group);
            case SwimTrips:
                return resources.getString(R.string.data_swim_trips);
            default:
                return "";
        }
    }

    private static float toDisplaySpeed(float metersPerSecond, boolean imperial) {
        // e.g. 4.4704 m/s imperial gives 4.4704 * 3600 / 1609.344 = 10.00 mph.
        return metersPerSecond * 3600f / (imperial ? METERS_PER_MILE : 1000f);
    }

    /**
     * 330 s gives 5'30".
     */
    private static String formatPace(float seconds) {
        // Rounded once to whole seconds before splitting, so 329.6 s becomes 330 and shows as
        // 5'30" rather than 5'29".
        long total = Math.round(seconds);
        return String.format(Locale.US, "%d'%02d\"", total / 60, total % 60);
    }
}
