/*
 * A speed record holding one Float value; the two-argument constructor uses accuracy 2.
 */
package com.torsazo.fitness.sport.metrics;

public class SpeedRecord extends ValueRecord<Float> {
    public SpeedRecord(long timestamp, float speed) {
        this(timestamp, 2, speed);
    }

    public SpeedRecord(long timestamp, int accuracy, float speed) {
        super(SportDataType.Speed, timestamp, new Float[] { speed }, accuracy);
    }

    public final float getSpeed() {
        // Unboxes the single stored value.
        return this.values[0];
    }
}
