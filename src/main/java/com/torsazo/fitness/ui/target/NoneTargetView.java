/*
 * Placeholder page for choosing no target. Both increments are 0, it uses the context-only
 * constructor, and it shows fixed "none" strings instead of the inherited label text.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;

import com.torsazo.wear.fitness.aw.R;

public class NoneTargetView extends TargetPage {
    @Override
    public float getCumulant() {
        return 0.0f;
    }

    @Override
    public float getSidePanelCumulant() {
        return 0.0f;
    }

    public NoneTargetView(Context context) {
        super(context);
    }

    @Override
    public void updateTargetLabel() {
        this.label.setText(R.string.target_none);
        this.valueLabel.setText(getResources().getString(R.string.value_none));
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Runs after super.bindViews(), which must already have set valueLabel. A null typeface
        // makes the "none" text use the default font.
        this.valueLabel.setTypeface(null);
    }
}
