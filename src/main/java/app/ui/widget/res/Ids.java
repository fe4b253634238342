/*
 * Copies the icon and title view ids of an action item from R into constants of a non-instantiable
 * class.
 */
package app.ui.widget.res;

import com.torsazo.wear.fitness.aw.R;

/**
 * View ids of the widget layouts (ActionItemView), named as in R.
 */
public final class Ids {
    public static final int not_item_icon = R.id.not_item_icon;
    public static final int not_item_title = R.id.not_item_title;

    private Ids() {
    }
}
