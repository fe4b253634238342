/*
 * Calorie variant of TargetPage. getCumulant returns the increment 25, getSidePanelCumulant
 * returns 5, and the target type is SportDataType.Calorie. Everything else is inherited.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

public class CalorieTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 25.0f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 5.0f;
    }

    public CalorieTargetView(Context context, int sportDataTypeId) {
        super(context, sportDataTypeId);
    }

    @Override
    public SportDataType getTargetType() {
        return SportDataType.Calorie;
    }
}
