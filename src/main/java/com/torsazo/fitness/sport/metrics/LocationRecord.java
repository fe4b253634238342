/*
 * A Location sport data point holding coordinates, accuracy, speed and a resumed flag. An accuracy
 * of -1 means unknown, as tested by hasAccuracy. The copy constructor duplicates all fields under
 * a new time.
 */
package com.torsazo.fitness.sport.metrics;

import java.util.Locale;

public class LocationRecord extends SportDataPoint {
    public double longitude;
    public double latitude;

    public float accuracy;
    public float speed;

    public boolean resumed = false;

    public LocationRecord() {
        this(0L);
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal point independent of the device locale; latitude is printed
        // before longitude.
        return String.format(Locale.US, "SportLocation %s {%.8f,%.8f, acc %.2f, speed %.3f, resume %s}",
            this.timestamp,
            this.latitude, this.longitude, this.accuracy, this.speed, this.resumed);
    }

    public LocationRecord(LocationRecord other, long time) {
        super(SportDataType.Location, time);
        this.longitude = other.longitude;
        this.latitude = other.latitude;
        this.accuracy = other.accuracy;
        this.speed = other.speed;
        this.resumed = other.resumed;
    }

    public LocationRecord(long time) {
        super(SportDataType.Location, time);
        this.longitude = 0.0;
        this.latitude = 0.0;
        // A negative accuracy marks it as unknown for hasAccuracy.
        this.accuracy = -1;
        this.speed = 0.0f;
    }

    public boolean hasAccuracy() {
        return this.accuracy >= 0;
    }
}
