/*
 * Holds attribute id arrays for custom views; a view passes one to obtainStyledAttributes and
 * reads values by array position, so reordering an array changes what each index returns.
 */
package com.torsazo.fitness;

import com.torsazo.wear.fitness.aw.R;

/**
 * Attribute sets of the app's custom views, read by index as the views do.
 */
public final class Styleable {
    /**
     * InfoIndicatorView: 0 selectedRadius, 1 unselectedRadius, 2 unselectedColor, 3 selectedColor.
     * obtainStyledAttributes wants the ids ascending, so R must give these attrs ids in this order.
     */
    public static final int[] CircleIndicator = {
            R.attr.selectedRadius,
            R.attr.unselectedRadius,
            R.attr.unselectedColor,
            R.attr.selectedColor,
    };

    private Styleable() {
    }
}
