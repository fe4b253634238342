/*
 * Swim trips variant of TargetPage. Both getCumulant and getSidePanelCumulant return 1, and the
 * target type is SportDataType.SwimTrips. Everything else is inherited.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

public class SwimTripsTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 1.0f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 1.0f;
    }

    public SwimTripsTargetView(Context context, int sportDataTypeId) {
        super(context, sportDataTypeId);
    }

    @Override
    public SportDataType getTargetType() {
        return SportDataType.SwimTrips;
    }
}
