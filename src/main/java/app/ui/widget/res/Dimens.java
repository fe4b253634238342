/*
 * Copies the widget's R.dimen ids into public constants of the same names, so widget code reads
 * them from this package; the private constructor prevents instances.
 */
package app.ui.widget.res;

import com.torsazo.wear.fitness.aw.R;

/**
 * Dimension ids of the widget views (IndicatorView, ActionLayout), named as in R.
 */
public final class Dimens {
    /**
     * Sizes pair with icon sizes for the plain and the selected current indicator; the two gaps
     * are separate ids.
     */
    public static final int indicator_size = R.dimen.indicator_size;
    public static final int indicator_icon_size = R.dimen.indicator_icon_size;
    public static final int indicator_selected_current_size = R.dimen.indicator_selected_current_size;
    public static final int indicator_selected_current_icon_size = R.dimen.indicator_selected_current_icon_size;
    public static final int indicator_gap = R.dimen.indicator_gap;
    public static final int indicator_icon_gap = R.dimen.indicator_icon_gap;
    /**
     * Five separate action item sizes; choosing among them is left to the caller.
     */
    public static final int action_item_size_1 = R.dimen.action_item_size_1;
    public static final int action_item_size_2 = R.dimen.action_item_size_2;
    public static final int action_item_size_3 = R.dimen.action_item_size_3;
    public static final int action_item_size_4 = R.dimen.action_item_size_4;
    public static final int action_item_size_5 = R.dimen.action_item_size_5;

    private Dimens() {
    }
}
