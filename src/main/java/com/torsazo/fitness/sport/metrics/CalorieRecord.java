/*
 * Calorie total with a fixed accuracy of 2, read back from the first values element.
 */
package com.torsazo.fitness.sport.metrics;

/**
 * Total calories (kcal) burnt up to the time.
 */
public class CalorieRecord extends ValueRecord<Float> {
    public CalorieRecord(long timestamp, float calorie) {
        super(SportDataType.Calorie, timestamp, new Float[] { calorie }, 2);
    }

    public float getCalorie() {
        return values[0];
    }
}
