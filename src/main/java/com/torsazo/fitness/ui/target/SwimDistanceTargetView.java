/*
 * Swim distance variant of TargetPage with increments 10 and 5 and type SwimDistance. It is built
 * with the context-only constructor, so no data type id is passed.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

public class SwimDistanceTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 10.0f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 5.0f;
    }

    public SwimDistanceTargetView(Context context) {
        super(context);
    }

    @Override
    public SportDataType getTargetType() {
        return SportDataType.SwimDistance;
    }
}
