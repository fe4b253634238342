// Stand-in for the maker's health library (not served): heart-rate zones as shares of the
// maximum heart rate (50-60 % warm-up, 60-70 % fat burn, 70-80 % aerobic, 80-90 % anaerobic,
// from 90 % dangerous).
package shared.core.health.data.heart.zone;

public enum HeartRateZone {
    NONE,
    RESTING,
    WARM_UP,
    FAT_BURN,
    AEROBIC,
    ANAEROBIC,
    DANGEROUS;

    /** NONE without a rate or a maximum; RESTING below half the maximum. */
    public static HeartRateZone fromValue(int bpm, int maxHeartRate) {
        if (bpm <= 0 || maxHeartRate <= 0) {
            return NONE;
        }
        float share = bpm / (float) maxHeartRate;
        if (share < 0.5f) {
            return RESTING;
        } else if (share < 0.6f) {
            return WARM_UP;
        } else if (share < 0.7f) {
            return FAT_BURN;
        } else if (share < 0.8f) {
            return AEROBIC;
        } else if (share < 0.9f) {
            return ANAEROBIC;
        }
        return DANGEROUS;
    }
}
