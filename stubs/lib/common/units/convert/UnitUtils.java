// Stand-in for the maker's unit library (not served): typed-in distances to metres, by the
// unit setting (see UnitSystem).
package lib.common.units.convert;

import android.content.Context;

import common.core.util.units.UnitConverter;
import shared.core.settings.units.UnitSystem;

public final class UnitUtils {

    private UnitUtils() {
    }

    public static boolean isImperial(Context context) {
        return UnitSystem.isImperial(context);
    }

    /** Miles to kilometres. */
    public static float fromImperial(float miles) {
        return miles * UnitConverter.METERS_PER_MILE / 1000f;
    }

    public static final class Distance {
        private Distance() {
        }

        /** Kilometres, the display unit, to metres, the stored unit. */
        public static float toStandard(float km) {
            return km * 1000f;
        }
    }
}
