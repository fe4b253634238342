/*
 * Averages the samples whose timestamps lie within windowTime of the newest one, using a FIFO
 * queue that drops old samples from its head on each call.
 */
package signal.filter;

import c.c.b.a.support.SampleStats;

import java.util.LinkedList;
import java.util.Queue;

public class MovingAverageFilter {

    private static class Sample {

        final double timestamp;
        final double value;

        private Sample(double timestamp, double value) {
            this.timestamp = timestamp;
            this.value = value;
        }
    }

    private final double windowTime;
    private final Queue<Sample> window;

    public MovingAverageFilter(double windowTime) {
        if (windowTime < 0.0f) {
            throw new IllegalArgumentException("Window time can NOT be negative");
        }
        this.windowTime = windowTime;
        this.window = new LinkedList<>();
        this.reset();
    }

    public void reset() {
        window.clear();
    }

    public double filter(double timestamp, double value) {
        window.offer(new Sample(timestamp, value));
        // The newest sample has difference 0, so the queue never empties here; with window 1.0 and
        // samples at 0.0, 0.5 and 1.2 only the last two stay.
        while (timestamp - window.peek().timestamp > windowTime) {
            window.poll();
        }
        final double[] values = new double[window.size()];
        int i = 0;
        for (Sample sample : window) {
            values[i++] = sample.value;
        }
        final SampleStats stats = new SampleStats(values);
        return stats.mean();
    }
}
