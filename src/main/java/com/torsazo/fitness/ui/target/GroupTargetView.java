/*
 * Group variant of TargetPage. getCumulant returns the increment 2, getSidePanelCumulant returns
 * 1, and the target type is SportDataType.Group. Everything else is inherited.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

public class GroupTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 2.0f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 1.0f;
    }

    public GroupTargetView(Context context, int sportDataTypeId) {
        super(context, sportDataTypeId);
    }

    @Override
    public SportDataType getTargetType() {
        return SportDataType.Group;
    }
}
