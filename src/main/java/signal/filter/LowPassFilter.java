/*
 * First-order low-pass smoothing with time constant 1/(2π·cutoff) and weight dt/(τ+dt); cutoff 1
 * and dt 0.02 give about 0.11 weight on the current value.
 */
package signal.filter;

public class LowPassFilter {

    private final double cutoffFrequency;
    private final double timeConstant;

    public LowPassFilter(double cutoffFrequency) {
        this.cutoffFrequency = cutoffFrequency;
        this.timeConstant = 1 / (2 * Math.PI * cutoffFrequency);
    }

    public double filter(double previous, double current, double dt) {
        final double alpha = dt / (timeConstant + dt);
        return previous * (1 - alpha) + current * alpha;
    }
}
