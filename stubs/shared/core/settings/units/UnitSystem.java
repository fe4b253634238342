// Stand-in for the maker's settings library (not served): the watch's one metric/imperial
// setting, kept in SharedPreferences. Every unit helper (UnitConverter, Units, UnitSettings,
// UnitUtils, UnitPreferences) reads it through here.
package shared.core.settings.units;

import android.content.Context;
import android.content.SharedPreferences;

public final class UnitSystem {

    public static final String PREFS_NAME = "unit_settings";
    public static final String KEY_IMPERIAL = "unit_imperial";

    private UnitSystem() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Metric until the user picks imperial. */
    public static boolean isImperial(Context context) {
        return context != null && prefs(context).getBoolean(KEY_IMPERIAL, false);
    }

    public static void setImperial(Context context, boolean imperial) {
        prefs(context).edit().putBoolean(KEY_IMPERIAL, imperial).apply();
    }
}
