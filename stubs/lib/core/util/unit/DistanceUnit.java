// Stand-in for the maker's unit library (not served): a distance unit and its conversion to
// the display units (km, mi).
package lib.core.util.unit;

import common.core.util.units.UnitConverter;

public enum DistanceUnit {
    METERS(1f);

    private final float meters;

    DistanceUnit(float meters) {
        this.meters = meters;
    }

    /** This unit's value in kilometres. */
    public float toMetric(float value) {
        return value * meters / 1000f;
    }

    /** This unit's value in miles. */
    public float toImperial(float value) {
        return value * meters / UnitConverter.METERS_PER_MILE;
    }
}
