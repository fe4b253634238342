/*
 * Buckets a pace value into zones: above 100 gives 0, above 20 gives 1, below 7 gives 3, else 2.
 * For example, 150→0, 50→1, 10→2, 5→3, and NaN falls through every test to 2.
 */
package com.torsazo.fitness.location;

public class PaceZones {
    public static int toPaceZone(float pace) {
        if (pace > 100) {
            return 0;
        }

        if (pace > 20) {
            return 1;
        }

        if (pace < 7) {
            return 3;
        }

        return 2;
    }
}
