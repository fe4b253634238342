/*
 * Holds a sample of numbers as doubles and recomputes mean, sample variance and standard deviation
 * on every call, with no caching.
 */
package c.c.b.a.support;

import java.util.Collection;

public class SampleStats {
    private double[] values;
    private int count;

    public <Num extends Number> SampleStats(Collection<Num> collection) {
        int i = 0;
        values = new double[collection.size()];
        for (Num number : collection) {
            values[i++] = number.doubleValue();
        }
        count = values.length;
    }

    public SampleStats(double[] values) {
        this.values = values;
        count = values.length;
    }

    public double mean() {
        double sum = 0;
        for (double value : values) {
            sum += value;
        }
        // An empty sample gives 0/0, which is NaN.
        return sum / count;
    }

    public double stdDev() {
        return Math.sqrt(variance());
    }

    public double variance() {
        double mean = mean();
        double sum = 0;
        for (double value : values) {
            sum += (value - mean) * (value - mean);
        }
        // Divides by count - 1: for 2, 4, 6 the mean is 4, the squares sum to 8, and 8/2 gives 4;
        // a single value gives 0/0, which is NaN.
        return sum / (count - 1);
    }
}
