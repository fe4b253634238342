/*
 * An inflated action entry that pairs an icon with a title. Both child views are looked up by id
 * only once inflation finishes, so every other method needs the view to come from a layout that
 * contains them. ActionLayout fills it through setContent and sizes it through applySize, which
 * turns the icon into a fixed square and scales the paddings from that edge.
 */
package com.torsazo.wearable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.widget.res.Ids;

public class ActionItemView extends LinearLayout {

    private ImageView icon;
    private TextView title;

    public ActionItemView(Context context) {
        super(context);
    }

    /**
     * Fixes the icon at circle pixels on each side by editing its layout params in place, so the
     * size applies at the next layout pass.
     */
    public void applySize(int circle, float borderWidth) {
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        layoutParams.width = circle;
        layoutParams.height = circle;
        // Inner padding is a quarter of the edge left after the border: circle 100 and borderWidth
        // 4.4 give (100 - 4) / 4 = 24.
        final int padding = (circle - Math.round(borderWidth)) / 4;
        icon.setMinimumWidth(circle);
        icon.setMinimumHeight(circle);
        icon.setMaxHeight(circle);
        icon.setMaxWidth(circle);
        icon.setPadding(padding, padding, padding, padding);

        // Keeps the title no wider than the icon above it.
        title.setMaxWidth(circle);

        // Outer padding is a tenth of the edge, truncated: circle 100 gives 10, circle 45 gives 4.
        final int layoutPadding = (int) (circle * 0.1f);
        setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
    }

    public ImageView getImageView() {
        return icon;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // icon and title stay null until this runs.
        icon = (ImageView) findViewById(Ids.not_item_icon);
        title = (TextView) findViewById(Ids.not_item_title);
    }

    /**
     * Tints the icon's current drawable, which must be a RippleDrawable or the cast throws.
     */
    public void setCircleColor(int color) {
        ((RippleDrawable) icon.getDrawable()).setTint(color);
    }

    public void setImage(Drawable icon) {
        this.icon.setImageDrawable(icon);
    }

    public void setText(CharSequence text) {
        title.setText(text);
    }

    public ActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public ActionItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public void setContent(Drawable icon, CharSequence text) {
        this.icon.setImageDrawable(icon);
        title.setText(text);
    }
}
