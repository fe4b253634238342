// Stand-in for the maker's settings library (not served): the unit setting as the unit
// formatters take it, true for imperial (see UnitSystem).
package common.lib.settings.unit;

import android.content.Context;

import shared.core.settings.units.UnitSystem;

public final class UnitSettings {

    private UnitSettings() {
    }

    /** True when distances are shown in imperial units. */
    public static boolean getUnit(Context context) {
        return UnitSystem.isImperial(context);
    }

    /** Same setting as getUnit: true for imperial. */
    public static boolean getUnitSystem(Context context) {
        return UnitSystem.isImperial(context);
    }
}
