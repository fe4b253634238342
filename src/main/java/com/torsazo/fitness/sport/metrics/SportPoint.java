/*
 * A mutable sample of workout metrics at one time, in which -1 marks a field as unset. merge folds
 * another point's values in, field by field. isEmpty reports whether any metric carries data, and
 * SportPointBuffer orders points by time, or by sequence when the time is 0.
 */
package com.torsazo.fitness.sport.metrics;

public class SportPoint {
    public LocationRecord location;

    public long sequence;
    public long time;
    public int distance;
    public float speed;
    public int heartRate;
    public int steps;
    public float calorie;
    public boolean resumed;

    public float swimTrips;
    public int swimStroke;
    public int swimType;

    public SportPoint() {
        this.sequence = -1;
        this.time = -1;
        this.distance = -1;
        this.speed = -1.0f;
        this.heartRate = -1;
        this.steps = -1;
        this.calorie = -1.0f;
        this.resumed = false;
        this.location = null;
        this.swimTrips = -1.0f;
        this.swimStroke = -1;
        this.swimType = -1;
    }

    /**
     * Distance, steps and calorie keep the larger value: 500 merged with 300 stays 500. Speed and
     * heart rate take any non-negative incoming value, 0 included. Location is replaced when
     * non-null, resumed stays true once set, and swim fields change only for values above 0. Time
     * and sequence are never touched.
     */
    public SportPoint merge(SportPoint rec) {
        if (rec.distance > this.distance) {
            this.distance = rec.distance;
        }

        if (rec.speed >= 0.0f) {
            this.speed = rec.speed;
        }

        if (rec.heartRate >= 0) {
            this.heartRate = rec.heartRate;
        }

        if (rec.steps > this.steps) {
            this.steps = rec.steps;
        }

        if (rec.calorie > this.calorie) {
            this.calorie = rec.calorie;
        }

        if (rec.location != null) {
            this.location = rec.location;
        }

        if (rec.resumed) {
            this.resumed = true;
        }

        if (rec.swimTrips > 0) {
            this.swimTrips = rec.swimTrips;
        }

        if (rec.swimStroke > 0) {
            this.swimStroke = rec.swimStroke;
        }

        if (rec.swimType > 0) {
            this.swimType = rec.swimType;
        }

        return this;
    }

    @Override
    public String toString() {
        return "SportPoint{"
                + "time=" + time
                + ", distance=" + distance
                + ", speed=" + speed
                + ", heart=" + heartRate
                + ", steps=" + steps
                + ", calorie=" + calorie
                + ", resume=" + resumed
                + ", swimTrips=" + swimTrips
                + ", swimStroke=" + swimStroke
                + ", swimType=" + swimType
                + ", location=" + location
                + '}';
    }

    /**
     * The copy shares the same LocationRecord reference.
     */
    public SportPoint(SportPoint other) {
        this.sequence = other.sequence;
        this.time = other.time;
        this.distance = other.distance;
        this.speed = other.speed;
        this.heartRate = other.heartRate;
        this.steps = other.steps;
        this.calorie = other.calorie;
        this.resumed = other.resumed;
        this.location = other.location;
        this.swimTrips = other.swimTrips;
        this.swimStroke = other.swimStroke;
        this.swimType = other.swimType;
    }

    /**
     * Zero counts as empty here, just like the -1 sentinel; time and sequence are ignored.
     */
    public boolean isEmpty() {
        return this.location == null
                && this.distance <= 0
                && this.speed <= 0.0f
                && this.heartRate <= 0
                && this.steps <= 0
                && this.calorie <= 0.0f
                && !this.resumed
                && this.swimTrips <= 0.0f
                && this.swimStroke <= 0
                && this.swimType <= 0;
    }
}
