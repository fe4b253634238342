// Stand-in for the maker's app core (not served): a body profile read from the watch's stored
// profile texts, with defaults for what is missing or unreadable.
package lib.common.app.core.model.profile;

import java.util.Calendar;
import java.util.Locale;

public class BodyProfile {

    public static final int DEFAULT_SEX = 1;
    public static final int DEFAULT_BIRTH_YEAR = 1985;

    /** 1 male, 0 female. */
    public final int sex;
    public final int age;
    /** cm */
    public final float height;
    /** kg */
    public final float weight;

    public BodyProfile(int sex, int age, float height, float weight) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }

    /**
     * Sex "1"/"0", a birth year (or yyyy-MM-dd date), height in cm and weight in kg as stored.
     * Defaults: male, born 1985, 170 cm, 70 kg (50 kg female).
     */
    public static BodyProfile calculate(String sex, String birth, String height, String weight) {
        int s = (int) parse(sex, DEFAULT_SEX);
        s = s == 0 ? 0 : 1;
        String year = birth == null ? null : birth.trim();
        if (year != null && year.length() > 4) {
            year = year.substring(0, 4);
        }
        int birthYear = (int) parse(year, DEFAULT_BIRTH_YEAR);
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        if (birthYear < 1900 || birthYear > nowYear) {
            birthYear = DEFAULT_BIRTH_YEAR;
        }
        float h = parse(height, 170f);
        float w = parse(weight, s == 1 ? 70f : 50f);
        return new BodyProfile(s, nowYear - birthYear, h > 0 ? h : 170f, w > 0 ? w : (s == 1 ? 70f : 50f));
    }

    private static float parse(String text, float fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "BodyProfile{sex=%d, age=%d, height=%.1f, weight=%.1f}",
                sex, age, height, weight);
    }
}
