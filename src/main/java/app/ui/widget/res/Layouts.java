/*
 * Copies the action item layout id from R into a non-instantiable holder.
 */
package app.ui.widget.res;

import com.torsazo.wear.fitness.aw.R;

/**
 * Layout ids of the widget views (ActionLayout), named as in R.
 */
public final class Layouts {
    public static final int not_action_item = R.layout.not_action_item;

    private Layouts() {
    }
}
