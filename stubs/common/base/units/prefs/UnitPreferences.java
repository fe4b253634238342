// Stand-in for the maker's unit library (not served): the unit setting (see UnitSystem) and
// distance goals in the display unit to metres.
package common.base.units.prefs;

import android.content.Context;

import common.core.util.units.UnitConverter;
import shared.core.settings.units.UnitSystem;

public final class UnitPreferences {

    private UnitPreferences() {
    }

    public static boolean isImperial(Context context) {
        return UnitSystem.isImperial(context);
    }

    public static final class DistanceConverter {
        private DistanceConverter() {
        }

        /** Miles to metres. */
        public static float fromImperial(float miles) {
            return UnitConverter.Length.milesToMeters(miles);
        }

        /** Kilometres to metres. */
        public static float fromMetric(float km) {
            return UnitConverter.Length.kilometersToMeters(km);
        }
    }
}
