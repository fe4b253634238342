/*
 * Copies the selected and unselected indicator dot drawable ids from R into constants of a class
 * that cannot be instantiated.
 */
package app.ui.widget.res;

import com.torsazo.wear.fitness.aw.R;

/**
 * Drawable ids of the widget views (IndicatorView), named as in R.
 */
public final class Drawables {
    public static final int indicator_dot_selected = R.drawable.indicator_dot_selected;
    public static final int indicator_dot_unselected = R.drawable.indicator_dot_unselected;

    private Drawables() {
    }
}
