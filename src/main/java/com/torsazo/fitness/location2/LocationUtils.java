/*
 * Converts a platform Location into a LocationRecord, but only for the "gps" and "fused"
 * providers; any other provider, including null, gives null. BaseLocationClient.handleLocation
 * treats null as a rejected fix.
 */
package com.torsazo.fitness.location2;

import android.location.Location;
import android.os.SystemClock;

import com.torsazo.fitness.sport.metrics.LocationRecord;

import java.util.Arrays;
import java.util.List;

public class LocationUtils {
    private static final List<String> providers = Arrays.asList("gps", "fused");

    public static LocationRecord convertLocation(Location from) {
        if (providers.contains(from.getProvider())) {

            // Prepare the location record
            long time = from.getElapsedRealtimeNanos() / 1000000L;
            if (time <= 0) {
                // No usable timestamp, fall back to the current elapsed time.
                time = SystemClock.elapsedRealtime();
            }

            LocationRecord to = new LocationRecord(time);
            to.latitude = from.getLatitude();
            to.longitude = from.getLongitude();
            // Accuracy and speed are copied only when the fix has them; otherwise the record keeps
            // its defaults.
            if (from.hasAccuracy()) to.accuracy = from.getAccuracy();
            if (from.hasSpeed()) to.speed = from.getSpeed();

            return to;
        }
        return null;
    }
}
