// Stand-in for the maker's health library (not served): the maximum heart rate of a person,
// from a given value or from age (Tanaka: 208 - 0.7 * age).
package shared.core.health.data.heart.zone;

import com.app.sport.core.sensor.profile.UserProfile;

public class HeartRateProfiles {

    public static final int DEFAULT_AGE = 30;

    public final int maxHeartRate;

    private HeartRateProfiles(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    /**
     * Texts that are empty or unreadable are ignored: a given maximum wins, then a given age,
     * then the profile's age, then age 30. The resting rate plays no part in the maximum.
     */
    public static HeartRateProfiles create(String maxHeartRate, String restingHeartRate, String age,
                                           UserProfile profile) {
        int years = parse(age);
        if (years <= 0 && profile != null) {
            years = profile.age;
        }
        if (years <= 0) {
            years = DEFAULT_AGE;
        }
        int max = parse(maxHeartRate);
        if (max <= 0) {
            max = Math.round(208 - 0.7f * years);
        }
        return new HeartRateProfiles(max);
    }

    private static int parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
