/*
 * Turns voice intents into a SportTranslateData holding an action, a sport and an optional target.
 * translateIntent dispatches on the Intent action to either GoogleFitIntent or
 * FitnessSemanticData, translates each through its own path and marks the result with the Voice
 * source. Both paths use buildTarget, which parses a unit into a data type and scales distances to
 * meters and durations to milliseconds. It then drops targets that isUnitAllowed rejects for the
 * chosen sport. mapSportType turns semantic type words into sport types.
 */
package com.torsazo.fitness.conver;

import android.content.Intent;

import lib.common.base.util.log.Log2;
import common.core.util.units.UnitConverter;

import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;

import java.util.concurrent.TimeUnit;

public class SportIntentTranslator {
    /**
     * Float.valueOf throws NullPointerException for a missing target value and
     * NumberFormatException for text such as "ten". Catching Exception covers both and gives a
     * result with no query and no target.
     */
    private static SportTranslateData translateGoogleIntent(GoogleFitIntent googleFitIntent) {
        float value;
        if (googleFitIntent == null) {
            return null;
        }
        try {
            value = Float.valueOf(googleFitIntent.targetValue);
        } catch (Exception e) {
            return new SportTranslateData(googleFitIntent.action, googleFitIntent.sportType);
        }
        // buildTarget still returns null when targetType is null or the unit does not suit the
        // sport, so a numeric value alone does not guarantee a target.
        return new SportTranslateData(null, googleFitIntent.action, googleFitIntent.sportType, buildTarget(googleFitIntent.sportType, googleFitIntent.targetType, value));
    }

    private static SportTranslateData translateSemanticData(FitnessSemanticData fitnessSemanticData) {
        float value;
        Log2.log("fit.vm.launch", "translate FitnessSemanticData:" + fitnessSemanticData.toString());
        SportType sportType = mapSportType(fitnessSemanticData.type, fitnessSemanticData.param);
        // Without both target fields the command is kept with a null target rather than rejected.
        if (fitnessSemanticData.targetType == null || fitnessSemanticData.targetValue == null) {
            return new SportTranslateData(fitnessSemanticData.query, fitnessSemanticData.action, sportType, null);
        }
        try {
            value = Float.valueOf(fitnessSemanticData.targetValue);
        } catch (NumberFormatException e) {
            return new SportTranslateData(fitnessSemanticData.query, fitnessSemanticData.action, sportType, null);
        }
        return new SportTranslateData(fitnessSemanticData.query, fitnessSemanticData.action, sportType, buildTarget(sportType, fitnessSemanticData.targetType, value));
    }

    public static SportTranslateData translateIntent(Intent intent) {
        SportTranslateData sportTranslateData;
        String action = intent.getAction();
        if (action == null) {
            return null;
        }
        // The hash check only narrows the candidates and the equals call confirms the match. 65535
        // marks no match, so an unknown action returns null.
        char index = 65535;
        int hashCode = action.hashCode();
        if (hashCode != -93981006) {
            if (hashCode == -221985609 && action.equals("com.torsazo.semantic.action.FITNESS")) {
                index = 1;
            }
        } else if (action.equals("vnd.google.fitness.TRACK")) {
            index = 0;
        }
        if (index != 0) {
            // fromIntent cannot return null here, because the intent is non-null and its action
            // was already matched against the semantic fitness action.
            sportTranslateData = index != 1 ? null : translateSemanticData(FitnessSemanticData.fromIntent(intent));
            if (sportTranslateData != null) {
                // The source is set after construction because neither SportTranslateData
                // constructor takes it.
                sportTranslateData.source = ScreenMode.Voice;
            }
        } else {
            sportTranslateData = translateGoogleIntent(GoogleFitIntent.fromIntent(intent));
            if (sportTranslateData != null) {
                sportTranslateData.source = ScreenMode.Voice;
            }
        }
        return sportTranslateData;
    }

    /**
     * A null or unrecognised type falls back to OutdoorRunning. "run" with param exactly "indoor"
     * gives IndoorRunning; this match is case-sensitive, unlike the Google path.
     */
    public static SportType mapSportType(String type, String param) {
        if (type == null) {
            return SportType.OutdoorRunning;
        }
        char index = 65535;
        switch (type) {
            case "ride":
                index = 2;
                break;
            case "run":
                index = 1;
                break;
            case "walk":
                index = 0;
                break;
            case "swim":
                index = 4;
                break;
            case "free_train":
                index = 3;
                break;
        }
        if (index == 0) {
            return SportType.OutdoorWalk;
        }
        if (index != 1) {
            // The nested ternary reads: index 2 is OutdoorBike, 3 is FreeWorkout, 4 is Swimming,
            // and any other index is OutdoorRunning.
            return index != 2 ? index != 3 ? index != 4 ? SportType.OutdoorRunning : SportType.Swimming : SportType.FreeWorkout : SportType.OutdoorBike;
        }
        return (param == null || !param.equals("indoor")) ? SportType.OutdoorRunning : SportType.IndoorRunning;
    }

    /**
     * Lists which target kinds each sport accepts. Unknown appears in no case, so an unrecognised
     * unit is always rejected, as is any sport not listed.
     */
    private static boolean isUnitAllowed(SportType sportType, SportDataType sportDataType) {
        switch (sportType) {
            case OutdoorWalk:
                return sportDataType == SportDataType.Duration || sportDataType == SportDataType.Distance || sportDataType == SportDataType.Calorie || sportDataType == SportDataType.Steps;
            case OutdoorBike:
            case OutdoorRunning:
            case IndoorRunning:
                if (sportDataType == SportDataType.Duration || sportDataType == SportDataType.Distance || sportDataType == SportDataType.Calorie) {
                    return true;
                }
                return false;
            case Swimming:
                if (sportDataType == SportDataType.Duration || sportDataType == SportDataType.Calorie || sportDataType == SportDataType.SwimTrips) {
                    return true;
                }
                return false;
            case FreeWorkout:
                if (sportDataType == SportDataType.Duration || sportDataType == SportDataType.Group) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * A null unit returns null before any scaling. Example: 30 "secs" becomes 30000 ms of
     * Duration, which OutdoorWalk accepts; 3 "trip" for OutdoorRunning maps to SwimTrips and is
     * rejected with null.
     */
    private static SportDataPoint buildTarget(SportType sportType, String unit, float value) {
        SportDataType sportDataType;
        if (unit == null) {
            return null;
        }
        // Distances are normalised through the unit converter, durations to milliseconds.
        switch (unit) {
            case "miles":
                sportDataType = SportDataType.Distance;
                value = UnitConverter.Length.milesToMeters(value);
                break;
            case "km":
                value = UnitConverter.Length.kilometersToMeters(value);
                sportDataType = SportDataType.Distance;
                break;
            case "m":
                sportDataType = SportDataType.Distance;
                break;
            case "h":
                // For example, 1.5 "h" becomes 5400000 ms.
                value = value * TimeUnit.HOURS.toMillis(1);
                sportDataType = SportDataType.Duration;
                break;
            case "mins":
                // For example, 2 "mins" gives 2 × 60 × 1000 = 120000 ms.
                value = value * 60.0f * 1000.0f;
                sportDataType = SportDataType.Duration;
                break;
            case "secs":
                value *= 1000.0f;
                sportDataType = SportDataType.Duration;
                break;
            // Calorie, step, set and trip counts pass through unscaled.
            case "calorie":
                sportDataType = SportDataType.Calorie;
                break;
            case "steps":
                sportDataType = SportDataType.Steps;
                break;
            case "sets":
                sportDataType = SportDataType.Group;
                break;
            case "trip":
                sportDataType = SportDataType.SwimTrips;
                break;
            default:
                sportDataType = SportDataType.Unknown;
                break;
        }
        if (!isUnitAllowed(sportType, sportDataType)) {
            return null;
        }
        return MetricConverter.createPoint(sportDataType, value);
    }
}
