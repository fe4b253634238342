// Stand-in for the maker's unit library (not served): the two unit systems with the metres in
// their distance step (1 km, 1 mi), the unit setting (see UnitSystem) and profile input
// conversions.
package lib.common.config.units;

import android.content.Context;

import common.core.util.units.UnitConverter;
import shared.core.settings.units.UnitSystem;

public enum Units {
    METRIC(1000f),
    IMPERIAL(UnitConverter.METERS_PER_MILE);

    private final float metersPerUnit;

    Units(float metersPerUnit) {
        this.metersPerUnit = metersPerUnit;
    }

    /** Distance in this system's unit (km or mi) to metres. */
    public float toMeters(float distance) {
        return distance * metersPerUnit;
    }

    public static boolean isImperial(Context context) {
        return UnitSystem.isImperial(context);
    }

    /** Inches to centimetres. */
    public static float toCentimeters(float inches) {
        return inches * UnitConverter.CM_PER_INCH;
    }

    /** Pounds to kilograms. */
    public static float toKilograms(float pounds) {
        return pounds * UnitConverter.KG_PER_POUND;
    }
}
