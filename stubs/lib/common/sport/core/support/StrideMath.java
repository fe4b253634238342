// Stand-in for the maker's sport support library (not served): stride length from body height
// and step frequency, and the distance a number of steps covers.
package lib.common.sport.core.support;

public final class StrideMath {

    /** Stride as a share of height when the cadence is unknown (the usual 0.415 walking rule). */
    private static final double DEFAULT_RATIO = 0.415;
    /** Height used when none is known, in cm. */
    private static final double DEFAULT_HEIGHT = 170.0;

    private StrideMath() {
    }

    /**
     * Step length in metres. The share of height grows with cadence: 0.25 + 0.1 per step/s,
     * kept between 0.3 (a slow shuffle) and 0.65 (a fast run). At 2 steps/s a 170 cm walker
     * steps 0.765 m; at 3 steps/s a runner 0.935 m.
     */
    public static double strideLength(float heightCm, float freq) {
        double height = heightCm > 0 ? heightCm : DEFAULT_HEIGHT;
        double ratio;
        if (!(freq > 0)) {
            ratio = DEFAULT_RATIO;
        } else {
            ratio = Math.max(0.3, Math.min(0.65, 0.25 + 0.1 * freq));
        }
        return height / 100.0 * ratio;
    }

    /** Metres covered by the steps; negative counts (a counter reset) cover nothing. */
    public static double distance(int steps, float stride) {
        if (steps <= 0 || !(stride > 0)) {
            return 0.0;
        }
        return steps * (double) stride;
    }
}
