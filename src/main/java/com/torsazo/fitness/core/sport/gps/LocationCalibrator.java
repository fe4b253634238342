/*
 * Filters a track of fixes in time order, carrying the last filtered fix and the estimate's
 * variance from one call to the next. Each call adds variance for the elapsed time, weighs the new
 * fix against it, and moves the estimate part way towards the fix. Call reset before a new track,
 * or the first fix is judged against the old one.
 */
package com.torsazo.fitness.core.sport.gps;

import android.location.Location;

import com.torsazo.fitness.sport.metrics.LocationRecord;

/**
 * Smooths a track of GPS fixes with a simple Kalman filter on latitude and longitude. Each fix
 * counts by its accuracy against the uncertainty of the current estimate, which grows with the
 * time since the last fix. A fix that would need an implausible speed to reach counts far less, so
 * a single jump is pulled back towards the track instead of being followed.
 */
public class LocationCalibrator {
    /** Growth of the estimate's variance, in m² per second: about how far a moving person drifts. */
    private static final double PROCESS_NOISE = 4.0;
    /**
     * Floor on accuracy, so a fix reporting 0 m can never get zero variance and pull the estimate
     * all the way to itself.
     */
    private static final float MIN_ACCURACY = 1.0f;
    /** Used for fixes without accuracy. */
    private static final float DEFAULT_ACCURACY = 30.0f;
    /** Faster than this, in m/s, a fix is taken as a jump. */
    private static final double MAX_SPEED = 50.0;
    /**
     * Multiplies the variance of a jump fix, which makes its accuracy ten times worse, so it moves
     * the estimate far less.
     */
    private static final double JUMP_PENALTY = 100.0;

    private LocationRecord last;
    private double variance;

    /**
     * Returns a new record at the fix's time with the smoothed position; its accuracy is the
     * estimate's uncertainty in meters. The first fix after a reset is returned as it is.
     */
    public LocationRecord calibrate(LocationRecord location) {
        float accuracy = location.hasAccuracy()
                ? Math.max(location.accuracy, MIN_ACCURACY) : DEFAULT_ACCURACY;
        double fixVariance = (double) accuracy * accuracy;
        LocationRecord result = new LocationRecord(location, location.timestamp);
        if (last == null) {
            // The first fix sets the variance from its own accuracy, after the floor or the
            // default.
            variance = fixVariance;
            result.accuracy = accuracy;
            last = result;
            return result;
        }

        // A fix older than the last one counts as zero seconds: the variance does not grow and the
        // jump check is skipped.
        double seconds = Math.max(0L, location.timestamp - last.timestamp) / 1000.0;
        variance += seconds * PROCESS_NOISE;
        float[] distance = new float[1];
        Location.distanceBetween(last.latitude, last.longitude,
                location.latitude, location.longitude, distance);
        // 600 m in 10 s is 60 m/s, above 50, so the fix's variance is multiplied by 100.
        if (seconds > 0 && distance[0] / seconds > MAX_SPEED) {
            fixVariance *= JUMP_PENALTY;
        }

        // From variance 100 (10 m), 10 s later the variance is 140; a 10 m fix (variance 100)
        // gives a gain of 140 / 240, about 0.58.
        double gain = variance / (variance + fixVariance);
        // Latitude and longitude are blended directly in degrees.
        result.latitude = last.latitude + gain * (location.latitude - last.latitude);
        result.longitude = last.longitude + gain * (location.longitude - last.longitude);
        // The variance shrinks with every fix: 0.42 × 140 is about 58, so the reported accuracy is
        // about 7.6 m.
        variance = (1 - gain) * variance;
        result.accuracy = (float) Math.sqrt(variance);
        last = result;
        return result;
    }

    public void reset() {
        last = null;
        variance = 0;
    }
}
