// Stand-in for the maker's sport support library (not served): MET values per sport from speed,
// after the ACSM metabolic equations and the Compendium of Physical Activities, and the kcal
// they burn for a body weight and a time.
package lib.common.sport.core.support;

public final class MetCalculator {

    /** Sitting still; the value for no speed. */
    private static final float REST_MET = 1.0f;

    private MetCalculator() {
    }

    /** ACSM running equation: VO2 = 0.2 * speed (m/min) + 3.5. Below 6.4 km/h it is walking. */
    public static float runningMet(float kph) {
        if (!(kph > 0)) {
            return REST_MET;
        }
        if (kph < 6.4f) {
            return walkingMet(kph);
        }
        float metersPerMin = kph * 1000f / 60f;
        return (0.2f * metersPerMin + 3.5f) / 3.5f;
    }

    /** ACSM walking equation: VO2 = 0.1 * speed (m/min) + 3.5, capped at a brisk 7.5 km/h walk. */
    public static float walkingMet(float kph) {
        if (!(kph > 0)) {
            return REST_MET;
        }
        float metersPerMin = Math.min(kph, 7.5f) * 1000f / 60f;
        return (0.1f * metersPerMin + 3.5f) / 3.5f;
    }

    /** Compendium bicycling bands by speed (km/h). */
    public static float cyclingMet(float kph) {
        if (!(kph > 0)) {
            return REST_MET;
        }
        if (kph < 16f) {
            return 4.0f;
        } else if (kph < 19f) {
            return 6.8f;
        } else if (kph < 22.5f) {
            return 8.0f;
        } else if (kph < 25.7f) {
            return 10.0f;
        } else if (kph < 30.6f) {
            return 12.0f;
        }
        return 15.8f;
    }

    /**
     * Compendium swimming: level 1 to 4 from light to vigorous laps; level 0 picks the band
     * from the lap speed in m/s (about 0.5 m/s leisurely, 0.75 moderate, 1.0 fast).
     */
    public static float swimmingMet(int level, float mps) {
        switch (level) {
            case 1:
                return 5.8f;
            case 2:
                return 7.0f;
            case 3:
                return 8.3f;
            case 4:
                return 9.8f;
            default:
                break;
        }
        if (!(mps > 0)) {
            return REST_MET;
        }
        if (mps < 0.5f) {
            return 5.8f;
        } else if (mps < 0.75f) {
            return 7.0f;
        } else if (mps < 1.0f) {
            return 8.3f;
        }
        return 9.8f;
    }

    /**
     * One MET is 3.5 ml O2 per kg per minute and 1 l O2 about 5 kcal, so
     * kcal = MET * 3.5 * kg / 200 per minute; e.g. 10 MET, 70 kg, 30 min gives 367.5 kcal.
     */
    public static float calories(float minutes, float kg, float met) {
        if (!(minutes > 0) || !(kg > 0) || !(met > 0)) {
            return 0f;
        }
        return met * 3.5f * kg / 200f * minutes;
    }
}
