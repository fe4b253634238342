// Stand-in for the maker's auto-detection service (not served): the switch for detecting
// workouts by themselves, kept in SharedPreferences (on until turned off, as the app's own
// auto-detection settings default).
package common.core.service.detection;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoDetectionManager {
    private final SharedPreferences prefs;

    private AutoDetectionManager(Context context) {
        prefs = context.getSharedPreferences("auto_detection", Context.MODE_PRIVATE);
    }

    public static AutoDetectionManager getInstance(Context context) {
        return new AutoDetectionManager(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("enabled", enabled).apply();
    }
}
