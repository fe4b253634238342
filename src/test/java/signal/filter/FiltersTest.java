/*
 * Checks the smoothing filters and the sample statistics against values worked out by hand.
 */
package signal.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import c.c.b.a.support.SampleStats;

import org.junit.Test;

import java.util.Arrays;

public class FiltersTest {

    @Test
    public void lowPassMovesHalfwayAfterOneTimeConstant() {
        LowPassFilter filter = new LowPassFilter(1.0);
        double tau = 1 / (2 * Math.PI);
        // The three results fit a smoothing factor of dt / (tau + dt). dt = tau gives 0.5, so 40 +
        // 0.5 × 40 = 60; dt = 0 leaves 40; and dt = 100 tau gives about 79.6.
        assertEquals(60.0, filter.filter(40.0, 80.0, tau), 1e-9);
        // A short step barely moves; a long one almost reaches the new value.
        assertEquals(40.0, filter.filter(40.0, 80.0, 0), 1e-9);
        assertTrue(filter.filter(40.0, 80.0, 100 * tau) > 79.0);
    }

    @Test
    public void movingAverageKeepsOnlyTheWindow() {
        MovingAverageFilter filter = new MovingAverageFilter(2.0);
        assertEquals(10.0, filter.filter(0.0, 10.0), 1e-9);
        assertEquals(15.0, filter.filter(1.0, 20.0), 1e-9);
        // Samples exactly 2 old still count: at time 2 the sample from time 0 is kept, giving (10
        // + 20 + 30) / 3.
        assertEquals(20.0, filter.filter(2.0, 30.0), 1e-9);
        // The sample at 0 is now older than 2: (20 + 30 + 40) / 3.
        assertEquals(30.0, filter.filter(3.0, 40.0), 1e-9);
        filter.reset();
        // reset drops all earlier samples, so the next result is the new value alone.
        assertEquals(5.0, filter.filter(10.0, 5.0), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> new MovingAverageFilter(-1));
    }

    @Test
    public void sampleStatsUseSampleVariance() {
        SampleStats stats = new SampleStats(Arrays.asList(2, 4, 4, 4, 5, 5, 7, 9));
        assertEquals(5.0, stats.mean(), 1e-9);
        // Squared deviations from 5 sum to 32, and the test expects division by n - 1 = 7 rather
        // than by 8.
        assertEquals(32.0 / 7, stats.variance(), 1e-9);
        assertEquals(Math.sqrt(32.0 / 7), stats.stdDev(), 1e-9);
        // A single value gives 0 / 0 under n - 1, hence NaN.
        assertTrue(Double.isNaN(new SampleStats(new double[]{3}).variance()));
    }
}
