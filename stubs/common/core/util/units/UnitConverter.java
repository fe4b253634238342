// Stand-in for the maker's unit library (not served): metric/imperial conversions of height,
// weight, distance, speed and pace, and the unit setting (see UnitSystem).
package common.core.util.units;

import android.content.Context;

import shared.core.settings.units.UnitSystem;

public final class UnitConverter {

    public static final float CM_PER_INCH = 2.54f;
    public static final float KG_PER_POUND = 0.45359237f;
    public static final float METERS_PER_MILE = 1609.344f;

    private UnitConverter() {
    }

    public static boolean useImperialUnits(Context context) {
        return UnitSystem.isImperial(context);
    }

    public static boolean isMetric(Context context) {
        return !UnitSystem.isImperial(context);
    }

    /** Centimetres to inches. */
    public static float heightToImperial(float cm) {
        return cm / CM_PER_INCH;
    }

    /** Feet and inches to centimetres; 5 ft 9 in gives 175.26. */
    public static float imperialHeightToMetric(int inches, int feet) {
        return (feet * 12 + inches) * CM_PER_INCH;
    }

    /** Inches as feet'inches, the form the height picker parses back: 69 gives "5'9". */
    public static String formatImperialHeight(float inches) {
        int total = Math.round(inches);
        return (total / 12) + "'" + (total % 12);
    }

    /** Kilograms to pounds. */
    public static float weightToImperial(float kg) {
        return kg / KG_PER_POUND;
    }

    /** Metres to the display distance unit. */
    public static final class Distance {
        private Distance() {
        }

        /** Metres to kilometres. */
        public static float toMetric(float meters) {
            return meters / 1000f;
        }

        /** Metres to miles. */
        public static float toImperial(float meters) {
            return meters / METERS_PER_MILE;
        }
    }

    /** Metres per second to the display speed unit. */
    public static final class Speed {
        private Speed() {
        }

        /** m/s to km/h. */
        public static float toMetric(float mps) {
            return mps * 3.6f;
        }

        /** m/s to mph. */
        public static float toImperial(float mps) {
            return mps * 3600f / METERS_PER_MILE;
        }
    }

    /** Seconds per metre to the display pace unit. */
    public static final class Pace {
        private Pace() {
        }

        /** s/m to seconds per kilometre. */
        public static float toMetric(float secondsPerMeter) {
            return secondsPerMeter * 1000f;
        }

        /** s/m to seconds per mile. */
        public static float toImperial(float secondsPerMeter) {
            return secondsPerMeter * METERS_PER_MILE;
        }
    }

    /** Lengths given in a spoken or typed unit, to metres. */
    public static final class Length {
        private Length() {
        }

        public static float milesToMeters(float miles) {
            return miles * METERS_PER_MILE;
        }

        public static float kilometersToMeters(float km) {
            return km * 1000f;
        }
    }
}
