/*
 * Swim distance typed SwimDistance, stored as the only element of the ValueRecord values array.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Swimming distance (m) up to the time.
 */
public class CalorieDataItem extends ValueRecord<Integer> {
    public CalorieDataItem(long timestamp, int accuracy, int distance) {
        super(SportDataType.SwimDistance, timestamp, new Integer[] { distance }, accuracy);
    }

    public int getDistance() {
        // values[0] is unboxed to int.
        return values[0];
    }
}
