/*
 * Steps variant of TargetPage. getCumulant returns the increment 100, getSidePanelCumulant returns
 * 10, and the target type is SportDataType.Steps. Everything else is inherited.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

public class StepsTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 100.0f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 10.0f;
    }

    public StepsTargetView(Context context, int sportDataTypeId) {
        super(context, sportDataTypeId);
    }

    @Override
    public SportDataType getTargetType() {
        return SportDataType.Steps;
    }
}
