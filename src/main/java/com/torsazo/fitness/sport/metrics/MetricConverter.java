/*
 * Static conversions used around a session. They map legacy sport codes to SportType codes, target
 * values to typed points, typed points back to one float, and live data to SportPoint rows. A
 * value put in by createPoint comes back from getPointValue, rounded or truncated where the type
 * holds an integer.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Conversions between sport data points, stored points, targets and sport codes.
 */
public final class MetricConverter {

    /**
     * Legacy sport codes, as older launchers, the auto-detector and the start intents send them
     * (LegacySportType): -1 unknown, 1 outdoor running, 2 indoor running, 3 outdoor walk,
     * 4 outdoor bike, 5 free workout, 6 swimming, 7 auto walking, 8 auto running, 9 auto
     * cycling, 10 auto swimming.
     */
    private static final SportType[] LEGACY_TYPES = {
        SportType.Unknown, SportType.OutdoorRunning, SportType.IndoorRunning,
        SportType.OutdoorWalk, SportType.OutdoorBike, SportType.FreeWorkout, SportType.Swimming,
        SportType.AutoWalking, SportType.AutoRunning, SportType.AutoCycling, SportType.AutoSwimming
    };

    private MetricConverter() {
    }

    /**
     * Maps a legacy code to the SportType code; a code outside the table gives Unknown's code.
     */
    public static int legacyCodeToSportCode(int legacyCode) {
        // Code 0 and negatives land here, as do codes of 11 and up. For example, 6 maps to
        // Swimming's code, and 0 and 42 map to Unknown's code.
        if (legacyCode <= 0 || legacyCode >= LEGACY_TYPES.length) {
            return SportType.Unknown.code;
        }
        return LEGACY_TYPES[legacyCode].code;
    }

    /**
     * A target point of the given type and value (time 0), as stored with a record; null for a
     * null type.
     */
    public static SportDataPoint fromRecord(SportDataType target, float value) {
        // Gives the same result as createPoint for the same arguments.
        return createPoint(target, value);
    }

    /**
     * A point of the type holding the value: durations in ms, distances in m, calories in kcal.
     */
    public static SportDataPoint createPoint(SportDataType type, float value) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case Duration:
                // The cast truncates, so a duration of 1500.9 ms becomes a tick at 1500.
                return new CalorieData((long) value);
            case Distance:
                return new DistanceDataPoint(0L, value);
            case Calorie:
                return new CalorieRecord(0L, value);
            case HeartRate:
                // Integer-valued types are rounded half up: 72.5 becomes 73 and 72.4 becomes 72.
                return new HeartRateDataPoint(0L, 2, Math.round(value));
            case Steps:
                return new DistanceDataItem(0L, 2, Math.round(value));
            case Speed:
                return new SpeedRecord(0L, value);
            case Pace:
                return new PaceDataPoint(0L, 2, value);
            case SwimTrips:
                return new StepDataItem(0L, 2, value);
            case SwimDistance:
                return new CalorieDataItem(0L, 2, Math.round(value));
            case SwimPace:
                return new PaceDataItem(0L, 2, value);
            default:
                // Any other type gets a plain ValueRecord holding a Float, so getPointValue can
                // still read it back.
                return new ValueRecord<>(type, 0L, new Float[] { value }, 2);
        }
    }

    /**
     * The value a point carries: a duration point its time, a group point the group count.
     */
    public static float getPointValue(SportDataPoint point) {
        if (point == null) {
            return 0f;
        }
        // Checked first, so every ValueRecord subclass returns its first value, MotionDataPoint
        // its steps; an empty values array gives 0.
        if (point instanceof ValueRecord) {
            Number[] values = ((ValueRecord<?>) point).values;
            return values.length == 0 ? 0f : values[0].floatValue();
        }
        if (point instanceof CalorieData) {
            // A tick's value is its sport time, matching createPoint for Duration.
            return point.timestamp;
        }
        if (point instanceof GroupDataPoint) {
            // Group count through computeCount, e.g. three times give 2.
            return GroupDataPoint.computeCount(((GroupDataPoint) point).timestamps);
        }
        if (point instanceof ExtraData) {
            return ((ExtraData) point).distance;
        }
        if (point instanceof MotionSample) {
            return ((MotionSample) point).distance;
        }
        if (point instanceof GpsStatusDataPoint) {
            return ((GpsStatusDataPoint) point).statusCode;
        }
        return 0f;
    }

    /**
     * The stored point for a piece of sport data, sequenced at its time; null for data that is
     * not stored as a point (ticks, GPS status, motion, pauses).
     */
    public static SportPoint toSportPoint(SportDataPoint data) {
        // Sequence and time both start at the data's sport time; PauseClipper.clip can later
        // overwrite them.
        SportPoint point = new SportPoint();
        point.sequence = data.timestamp;
        point.time = data.timestamp;
        // LocationEvent is a LocationRecord, so events are stored as location points too. Each
        // branch sets one metric, and the other fields keep SportPoint's defaults.
        if (data instanceof LocationRecord) {
            LocationRecord location = (LocationRecord) data;
            point.location = location;
            point.resumed = location.resumed;
        } else if (data instanceof DistanceDataPoint) {
            // Distance is rounded to whole metres, e.g. 1234.5 becomes 1235.
            point.distance = Math.round(((DistanceDataPoint) data).getDistance());
        } else if (data instanceof CalorieRecord) {
            point.calorie = ((CalorieRecord) data).getCalorie();
        } else if (data instanceof HeartRateDataPoint) {
            point.heartRate = ((HeartRateDataPoint) data).getHeartRate();
        } else if (data instanceof DistanceDataItem) {
            point.steps = ((DistanceDataItem) data).getSteps();
        } else if (data instanceof SpeedRecord) {
            point.speed = ((SpeedRecord) data).getSpeed();
        } else if (data instanceof PaceDataPoint) {
            float pace = ((PaceDataPoint) data).getPace();
            // Pace is turned back into speed: 0.25 s/m gives 4 m/s. A pace of 0 or less gives
            // speed 0 instead of dividing by zero.
            point.speed = pace > 0 ? 1 / pace : 0f;
        } else if (data instanceof ExtraData) {
            ExtraData extra = (ExtraData) data;
            // The ExtraData distance becomes the stored swimTrips value.
            point.swimTrips = extra.distance;
            point.swimStroke = extra.strokeCount;
            point.swimType = extra.level;
            // The pool length over the last trip's time (StrokeSource): the swim's speed, m/s.
            point.speed = extra.rate;
        } else {
            // Ticks, GPS status, motion readings, motion state, swim trip samples, swim distance
            // and pace items, groups and pause events all end here.
            return null;
        }
        return point;
    }
}
