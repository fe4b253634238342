/*
 * A typed data point carrying an accuracy and an array of numeric values. The array is kept by
 * reference, and subclasses read it directly.
 */
package com.torsazo.fitness.sport.metrics;

import java.util.Arrays;
import java.util.Locale;

public class ValueRecord<T extends Number> extends SportDataPoint {
    public final int accuracy;

    protected final T[] values;

    public ValueRecord(SportDataType dataType, long timestamp, T[] values, int accuracy) {
        super(dataType, timestamp);
        this.accuracy = accuracy;
        this.values = values;
    }

    @Override
    public String toString() {
        // Uses the default locale, unlike LocationRecord's fixed US format.
        return String.format(Locale.getDefault(), "%s: {%d, acc %d, values %s}",
            this.type.name(), this.timestamp,
            this.accuracy, Arrays.toString(this.values));
    }
}
