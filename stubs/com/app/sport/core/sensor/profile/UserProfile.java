// Stand-in for the maker's sport engine (not served): the body profile a session computes
// with (height in cm, weight in kg, age in years, gender 1 male / 0 female).
package com.app.sport.core.sensor.profile;

import java.util.Locale;

public class UserProfile {

    public final float height;
    public final float weight;
    public final int age;
    public final int gender;

    public UserProfile(float height, float weight, int age, int gender) {
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.gender = gender;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "UserProfile{height=%.1f, weight=%.1f, age=%d, gender=%d}",
                height, weight, age, gender);
    }
}
