// Stand-in for the maker's health service client (not served): whether the health service
// measures heart rate continuously, its global setting "torsazo_heart_rate_continuous".
package lib.core.health.heartrate;

import android.content.Context;
import android.provider.Settings;

public class HealthDataManager {
    public static final String SETTING = "torsazo_heart_rate_continuous";
    private final Context context;

    private HealthDataManager(Context context) {
        this.context = context;
    }

    public static HealthDataManager getInstance(Context context) {
        return new HealthDataManager(context);
    }

    public boolean isHeartRateStarted() {
        return Settings.Global.getInt(context.getContentResolver(), SETTING, 0) == 1;
    }
}
