/*
 * A generic packet of a type code, a timestamp and a double array whose length is the constructor
 * size. The static factories fill it with type 101 from a SportRecord or type 102 from a
 * SensorSample. toString renders it as comma-separated type, timestamp and values.
 */
package com.torsazo.fitness.sport.metrics;

import lib.common.fit.engine.data.sensor.SensorSample;

public class DataPacket {
    public long timestamp;
    public int type;
    public double[] values;

    private int size;

    /**
     * Defaults to four values, enough for either factory.
     */
    public DataPacket() {
        this(4);
    }

    public DataPacket(int size) {
        this(size, 0L);
    }

    public DataPacket(int size, long timestamp) {
        // Timestamp starts at -1 whatever argument is passed, so callers assign it explicitly as
        // fromSession does.
        this.timestamp = -1L;
        this.size = size;
        this.values = new double[size];
    }

    public int getSize() {
        return this.size;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.type)
                .append(",")
                .append(timestamp);

        for (double val : values) {
            builder.append(",").append(val);
        }
        return builder.toString();
    }

    public static DataPacket fromSession(SportRecord rec) {
        // Free workouts carry one value, -1.0; other sports carry duration, distance, steps and
        // calorie in that order.
        if (rec.sportType == SportType.FreeWorkout) {
            DataPacket p = new DataPacket(1, rec.startTime);
            p.type = 101;
            p.timestamp = rec.startTime;
            p.values[0] = -1.0D;
            return p;
        } else {
            DataPacket p = new DataPacket(4, rec.startTime);
            p.type = 101;
            p.timestamp = rec.startTime;
            p.values[0] = rec.duration;
            p.values[1] = rec.distance;
            p.values[2] = rec.steps;
            p.values[3] = rec.calorie;
            return p;
        }
    }

    public static DataPacket fromSensorSample(SensorSample sample) {
        // The timestamp is left at -1, as set by the constructor.
        DataPacket p = new DataPacket(4);
        p.type = 102;
        p.values[0] = sample.x;
        p.values[1] = sample.y;
        p.values[2] = sample.z;
        p.values[3] = sample.w;
        return p;
    }
}
