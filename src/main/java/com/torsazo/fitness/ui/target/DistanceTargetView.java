/*
 * Distance variant of TargetPage with increments 0.1 and 0.01. Unlike most variants, it overrides
 * getValue so the stored value passes through a distance converter before callers read it.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import common.base.units.prefs.UnitPreferences;

import com.torsazo.fitness.sport.metrics.SportDataType;

public class DistanceTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 0.1f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 0.01f;
    }

    public DistanceTargetView(Context context, int sportDataTypeId) {
        super(context, sportDataTypeId);
    }

    @Override
    public SportDataType getTargetType() {
        return SportDataType.Distance;
    }

    @Override
    public float getValue() {
        // The unit preference is read on every call: imperial uses fromImperial and any other
        // setting uses fromMetric, so the same stored number can give different results after the
        // preference changes.
        return UnitPreferences.isImperial(getContext())
                ? UnitPreferences.DistanceConverter.fromImperial(this.value)
                : UnitPreferences.DistanceConverter.fromMetric(this.value);
    }
}
