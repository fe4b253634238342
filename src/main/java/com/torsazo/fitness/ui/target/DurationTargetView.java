/*
 * Duration variant of TargetPage with increments 5 and 1 and type Duration. It overrides getValue
 * so callers receive milliseconds rather than the stored number.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import com.torsazo.fitness.sport.metrics.SportDataType;

public class DurationTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 5.0f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 1.0f;
    }

    public DurationTargetView(Context context, int sportDataTypeId) {
        super(context, sportDataTypeId);
    }

    @Override
    public SportDataType getTargetType() {
        return SportDataType.Duration;
    }

    // Minutes to milliseconds
    @Override
    public float getValue() {
        // Example: a stored 30 gives 30 * 1000 * 60 = 1,800,000.
        return this.value * 1000.0f * 60.0f;
    }
}
