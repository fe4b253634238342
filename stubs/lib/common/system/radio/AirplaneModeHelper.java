// Stand-in for the maker's system utilities (not served): airplane mode from Settings.Global.
package lib.common.system.radio;

import android.content.Context;
import android.provider.Settings;

public class AirplaneModeHelper {
    public static boolean isEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
