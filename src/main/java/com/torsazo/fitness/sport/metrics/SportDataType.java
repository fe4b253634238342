/*
 * Names the kinds of sport data. parse maps a name to its constant and falls back to Unknown.
 */
package com.torsazo.fitness.sport.metrics;

public enum SportDataType {
    Unknown,
    Duration,
    Distance,
    Calorie,
    HeartRate,
    Steps,
    Group,
    Speed,
    Pace,
    Stride,
    StrideFreq,
    Location,
    GpsStatus,
    Motion,
    RawSensor,
    AutoPause,
    MotionState,
    SwimTrips,
    SwimDistance,
    SwimPace,
    SwimStroke,
    SwimType,
    SwimTripSummary,
    SwimPoolLength,
    SwimPoints;

    public static SportDataType parse(String name) {
        // valueOf is case-sensitive; an unmatched name, or null, throws and is mapped to Unknown.
        try {
            return SportDataType.valueOf(name);
        } catch (Exception e) {
            return SportDataType.Unknown;
        }
    }
}
