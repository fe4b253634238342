/*
 * Holds one static acceleration bound: going from 2 m/s to 14 m/s within 1 s is 12 m/s², so it
 * exceeds the limit.
 */
package c.c.b.a.support;

/**
 * Limits for speeds derived from distance.
 */
public final class SpeedConstants {
    /**
     * The largest change of speed a person reaches, in m/s²; a sprint start is about 10. A faster
     * change comes from a jump in the distance, not from the athlete.
     */
    public static final double maxAcceleration = 10.0;

    private SpeedConstants() {}
}
