/*
 * Shows a centred horizontal row of page dots with one highlighted. updateIndicators rebuilds the
 * dots only when the requested count differs from the current child count. At that point it
 * reloads the size and gap dimensions from either the default-dot or the custom-icon resource set.
 * Every call then resets each dot's size, margin and drawable for the focused position. showDots
 * is the default-dot shortcut.
 */
package com.torsazo.wearable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.widget.res.Dimens;
import app.ui.widget.res.Drawables;

public class IndicatorView extends LinearLayout {

    /**
     * Dimensions read when the dots are rebuilt and reused by later calls with the same count.
     */
    private int indicatorSize;
    private int selectedSize;
    private int gap;

    public IndicatorView(Context context) {
        super(context);
    }

    public void showDots(int size, int position) {
        updateIndicators(size, position, -1);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Update indicator view.
     *
     * @param size            indicator amount
     * @param focus           indicator which current focus on
     * @param indicatorResId  drawable for the selected indicator, or {@code -1} for the default dot
     */
    public void updateIndicators(int size, int focus, int indicatorResId) {
        // Sizes and gap are re-read only here, so switching between the default and a custom
        // drawable with an unchanged count keeps the old dimensions.
        if (getChildCount() != size) {
            if (getChildCount() != 0) {
                removeAllViews();
            }
            indicatorSize = getResources().getDimensionPixelSize(indicatorResId == -1
                    ? Dimens.indicator_size : Dimens.indicator_icon_size);
            selectedSize = getResources()
                    .getDimensionPixelSize(indicatorResId == -1
                            ? Dimens.indicator_selected_current_size
                            : Dimens.indicator_selected_current_icon_size);
            gap = getResources().getDimensionPixelSize(indicatorResId == -1
                    ? Dimens.indicator_gap : Dimens.indicator_icon_gap);
            createDots(size);
        }

        for (int i = 0; i < getChildCount(); i++) {
            final ImageView view = (ImageView) getChildAt(i);
            // A focus outside 0 to size - 1 leaves every dot unselected.
            final boolean selected = i == focus;

            final int dotSize = selected ? selectedSize : indicatorSize;
            final LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.gravity = Gravity.CENTER_VERTICAL;
            // The first dot has no leading margin, so gaps fall only between dots.
            if (i > 0) {
                params.leftMargin = gap;
            }
            view.setLayoutParams(params);
            if (selected) {
                view.setImageResource(indicatorResId == -1 ? Drawables.indicator_dot_selected
                        : indicatorResId);
                // The selected dot is forced fully opaque; unselected dots keep whatever alpha
                // they had.
                view.setAlpha(1f);
            } else {
                view.setImageResource(Drawables.indicator_dot_unselected);
            }
        }
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    private void createDots(int size) {
        // Dots are centred horizontally, and each one after the first gets a left margin of gap.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        removeAllViews();

        // Each new dot starts at the unselected size; updateIndicators then sets the real sizes
        // and drawables.
        for (int i = 0; i < size; i++) {
            final int indicatorSize = this.indicatorSize;
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            lp.setMargins(i > 0 ? gap : 0, 0, 0, 0);
            addView(new ImageView(getContext()), lp);
        }
    }
}
