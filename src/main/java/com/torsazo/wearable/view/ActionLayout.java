/*
 * Arranges one to five tappable items, each an inflated ActionItemView, in centred patterns chosen
 * by child count. Up to three items go in one row, four as two over two, and five as two over
 * three. setActions replaces the item list and rebuilds every child, reading the colour, border
 * width, click listener and per-count size at that moment. Setters called later therefore take
 * effect only at the next setActions. The bottom window inset is stored from onApplyWindowInsets
 * and shifts the rows in the two-row layouts.
 */
package com.torsazo.wearable.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.ui.widget.res.Dimens;
import app.ui.widget.res.Layouts;

import java.util.ArrayList;
import java.util.List;

public class ActionLayout extends ViewGroup {

    /**
     * Items currently shown, one child view each, in the same order.
     */
    private List<ActionItem> actions = new ArrayList<>();

    /**
     * Created lazily when the first item view is built.
     */
    private LayoutInflater inflater;

    /**
     * Shared by the layout itself and every item view; items can be told apart by their viewId.
     */
    private View.OnClickListener clickListener;

    /**
     * Default tint; white means the item background is left untinted.
     */
    private int circleColor = Color.WHITE;

    /**
     * When set, takes priority over circleColor for item backgrounds.
     */
    private ColorStateList circleColorStateList;

    private int circleBorderColor;

    /**
     * Passed to each item's applySize, where it shrinks the icon padding.
     */
    private float circleBorderWidth;

    /**
     * Bottom system window inset in pixels; the two-row layouts subtract it from the free height
     * and shift the rows down by half of it.
     */
    private int bottomInset;

    private boolean round;

    /**
     * Edge length per item count: entry n - 1 is used when n items are shown.
     */
    private int[] actionSizes;

    public ActionLayout(Context context) {
        super(context);
        loadActionSizes();
    }

    public ActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadActionSizes();
    }

    public ActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadActionSizes();
    }

    @SuppressLint("NewApi")
    public ActionLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadActionSizes();
    }

    private boolean supportsWindowInsets() {
        // Window insets dispatch is only available from API 20 (KITKAT_WATCH) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    private ActionItemView createItemView(ActionItem item) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // Inflated with this as parent for its layout params, but not attached; rebuildViews adds
        // it.
        ActionItemView itemView = (ActionItemView) inflater.inflate(Layouts.not_action_item, this, false);
        // A state list wins; otherwise a single colour is applied only when it differs from white,
        // so white keeps the inflated background tint.
        if (circleColorStateList != null) {
            itemView.getImageView().setBackgroundTintList(circleColorStateList);
        } else {
            final int color = getCircleColor();
            if (color != Color.WHITE) {
                itemView.getImageView().setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }
        itemView.setContent(item.icon, item.text);
        itemView.setId(item.viewId);

        itemView.setOnClickListener(clickListener);
        // Every item gets the same edge, picked from the current item count.
        itemView.applySize(getActionSize(), circleBorderWidth);
        return itemView;
    }

    /**
     * Called from every constructor so getActionSize and setActionViewSize always find the table.
     */
    private void loadActionSizes() {
        actionSizes = new int[5];
        actionSizes[0] = getResources().getDimensionPixelSize(Dimens.action_item_size_1);
        actionSizes[1] = getResources().getDimensionPixelSize(Dimens.action_item_size_2);
        actionSizes[2] = getResources().getDimensionPixelSize(Dimens.action_item_size_3);
        actionSizes[3] = getResources().getDimensionPixelSize(Dimens.action_item_size_4);
        actionSizes[4] = getResources().getDimensionPixelSize(Dimens.action_item_size_5);
    }

    private void rebuildViews() {
        final int count = actions.size();
        // Drops all old children first, so a rebuild never mixes old and new items.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final ActionItem item = actions.get(i);
            addView(createItemView(item));
        }
    }

    /**
     * Looks up the edge for the current count, so three items read actionSizes[2]. No items, more
     * items than table entries, or a zero or negative entry fall back to WRAP_CONTENT.
     */
    private int getActionSize() {
        int count = actions.size();
        if (actionSizes != null && actionSizes.length != 0 && count != 0) {
            if (actionSizes.length < count) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            int result = actionSizes[count - 1];
            if (result > 0) {
                return actionSizes[count - 1];
            }
        }
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getCircleColor() {
        return circleColor;
    }

    @Override
    @SuppressLint("NewApi")
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        boolean newRound = insets.isRound();
        // Relayout is requested only when a value actually changes.
        if (newRound != round) {
            round = newRound;
            requestLayout();
        }

        int newBottomInset = insets.getSystemWindowInsetBottom();
        if (newBottomInset != this.bottomInset) {
            bottomInset = newBottomInset;
            requestLayout();
        }

        // Consumes the system window insets so children do not apply them again.
        return insets.consumeSystemWindowInsets();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (supportsWindowInsets()) {
            // Asks for insets to be dispatched now that a window exists, so round and bottomInset
            // get filled in.
            requestApplyInsets();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Zero children or more than five are not placed at all.
        switch (count) {
            case 1:
            case 2:
            case 3:
                layoutSingleRow(l, t, r, b);
                break;
            case 4:
                layoutSplitRows(l, t, r, b);
                break;
            case 5:
                layoutThreeTwoRows(l, t, r, b);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured against the parent spec minus padding using its own layout
        // params; super then sizes this view from the specs alone, not from the children.
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, widthPadding, lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, heightPadding, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * values[i] replaces the edge used for i + 1 items; existing views keep their size until the
     * next setActions.
     */
    public void setActionViewSize(int... values) {
        if (values == null || values.length == 0) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            actionSizes[i] = values[i];
        }
    }

    public void setActions(List<ActionItem> items) {
        actions.clear();
        // Copies the items, so later changes to the caller's list are not seen.
        actions.addAll(items);
        rebuildViews();
    }

    public void setCircleBorderColor(int circleBorderColor) {
        this.circleBorderColor = circleBorderColor;
    }

    public void setCircleBorderWidth(float widthPx) {
        circleBorderWidth = widthPx;
    }

    public void setCircleColor(int color) {
        // Only stored; items built earlier keep their tint.
        if (color == circleColor) return;
        circleColor = color;
    }

    public void setCircleColorStateList(ColorStateList tintList) {
        circleColorStateList = tintList;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Also handed to every item view built afterwards.
        this.clickListener = onClickListener;
    }

    /**
     * 单排居中布局
     */
    private void layoutSingleRow(int l, int t, int r, int b) {
        int childCount = getChildCount();
        int actionWidth = 0;
        int actionHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            actionWidth += view.getMeasuredWidth();
            actionHeight = Math.max(actionHeight, view.getMeasuredHeight());
        }

        // The free width is split into childCount + 1 equal gaps, one before each item and one
        // after the last, and the row is centred vertically. Example: width 300, height 200 and
        // two 80-pixel items give a gap of (300 - 160) / 3 = 46, x at 46 and 172, and y at 60.
        int horizontalGap = (getWidth() - actionWidth) / (childCount + 1);
        int indexX = horizontalGap;
        int indexY = (getHeight() - actionHeight) / 2;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.layout(indexX, indexY, indexX + view.getMeasuredWidth(),
                    indexY + view.getMeasuredHeight());
            indexX = indexX + view.getMeasuredWidth() + horizontalGap;
        }
    }

    /**
     * 二排居中布局
     */
    private void layoutSplitRows(int l, int t, int r, int b) {

        int childCount = getChildCount();
        int actionUpWidth = 0;
        int actionUpHeight = 0;
        int actionDownWidth = 0;
        int actionDownHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (isInTopRow(childCount, i)) {
                actionUpWidth += view.getMeasuredWidth();
                actionUpHeight = Math.max(actionUpHeight, view.getMeasuredHeight());
            } else {
                actionDownWidth += view.getMeasuredWidth();
                actionDownHeight = Math.max(actionDownHeight, view.getMeasuredHeight());
            }
        }

        // The top row splits its free width into three gaps, but items step by half a gap from a
        // start of one gap minus a quarter gap, so the pair sits centred with half a gap between.
        // Example: width 300 and two 80-pixel items give gap 46, half 23 and start 35, so items
        // sit at 58 and 161, leaving 58 and 59 at the edges.
        int horizontalUpGap = (getWidth() - actionUpWidth) / (2 + 1);
        int horizontalUpHalfGap = horizontalUpGap / 2;
        int horizontalDownGap = (getWidth() - actionDownWidth) / (childCount - 2 + 1);
        int horizontalDownHalfGap = horizontalDownGap / 2;
        int verticalOffset = bottomInset / 2;

        // The free height after both rows and the inset is split in three. The top row starts one
        // gap below half the inset, and the space between rows is capped at 18 pixels. Example:
        // height 300, 80-pixel rows and no inset give gap 46, top y 46 and bottom y 46 + 80 + 18 =
        // 144.
        int verticalGap = (getHeight() - actionUpHeight - actionDownHeight - bottomInset) / 3;
        int verticalUpY = verticalOffset + verticalGap;
        int verticalDownY =
                verticalUpY + actionUpHeight + (verticalGap > 18 ? 18 : verticalGap);
        int indexUpX = horizontalUpGap - horizontalUpHalfGap / 2;
        int indexDownX = horizontalDownGap - horizontalDownHalfGap / 2;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (isInTopRow(childCount, i)) {
                indexUpX = indexUpX + horizontalUpHalfGap;
                view.layout(indexUpX, verticalUpY, indexUpX + view.getMeasuredWidth(),
                        verticalUpY + view.getMeasuredHeight());
                indexUpX = indexUpX + view.getMeasuredWidth();
            } else {
                indexDownX = indexDownX + horizontalDownHalfGap;
                view.layout(indexDownX, verticalDownY, indexDownX + view.getMeasuredWidth(),
                        verticalDownY + view.getMeasuredHeight());
                indexDownX = indexDownX + view.getMeasuredWidth();
            }
        }
    }

    /**
     * 三二排居中布局
     */
    private void layoutThreeTwoRows(int l, int t, int r, int b) {
        int childCount = getChildCount();

        int actionUpWidth = 0;
        int actionUpHeight = 0;
        int actionDownWidth = 0;
        int actionDownHeight = 0;
        // Only the top row's height is gathered; its horizontal start is derived from the first
        // item's width.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (isInTopRow(childCount, i)) {
                actionUpHeight = Math.max(actionUpHeight, view.getMeasuredHeight());
            } else {
                actionDownWidth += view.getMeasuredWidth();
                actionDownHeight = Math.max(actionDownHeight, view.getMeasuredHeight());
            }
        }

        // One gap is the bottom row's free width over childCount + 1, and each item is preceded by
        // a gap, so the bottom row starts at two gaps.
        int horizontalGap = (getWidth() - actionDownWidth) / (childCount + 1);
        int verticalOffset = bottomInset / 2;

        // Same vertical rule as layoutSplitRows: three-way split of the free height and a gap
        // between rows capped at 18 pixels.
        int verticalGap = (getHeight() - actionUpHeight - actionDownHeight - bottomInset) / 3;
        int verticalUpY = verticalOffset + verticalGap;
        int verticalDownY =
                verticalUpY + actionUpHeight + (verticalGap > 18 ? 18 : verticalGap);
        // The top row starts half an item plus half a gap further right, which sets its two items
        // between the bottom three. Example: width 300 and five 50-pixel items give gap 25, bottom
        // x at 50, 125 and 200, and a top start of 62, so the top x are 87 and 162.
        int indexUpX = (getChildAt(0).getMeasuredWidth() + horizontalGap) / 2 + horizontalGap;
        int indexDownX = horizontalGap;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (isInTopRow(childCount, i)) {
                indexUpX = indexUpX + horizontalGap;
                view.layout(indexUpX, verticalUpY, indexUpX + view.getMeasuredWidth(),
                        verticalUpY + view.getMeasuredHeight());
                indexUpX = indexUpX + view.getMeasuredWidth();
            } else {
                indexDownX = indexDownX + horizontalGap;
                view.layout(indexDownX, verticalDownY, indexDownX + view.getMeasuredWidth(),
                        verticalDownY + view.getMeasuredHeight());
                indexDownX = indexDownX + view.getMeasuredWidth();
            }
        }
    }

    /**
     * With five or more children, all but the last three go on top (two for five); with four, the
     * first two go on top; fewer children never split.
     */
    private boolean isInTopRow(int count, int index) {
        if (count > 4) {
            return index < count - 3;
        }
        if (count > 3) {
            return index < 2;
        }
        return false;
    }

    public static class ActionItem {

        public CharSequence text;

        public Drawable icon;

        public int viewId;
    }

}
