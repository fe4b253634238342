// Stand-in for the maker's feature library (not served): the shop demo ("sample") mode of a
// watch, a global setting the platform sets on demo units.
package lib.core.feature.util;

import android.content.Context;
import android.provider.Settings;

public class SampleMode {
    public static final String SETTING = "torsazo_sample_mode";

    public static boolean isActive(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), SETTING, 0) == 1;
    }
}
