/*
 * Holds the page count and current page set by the pager's owner. Each setter asks for a redraw,
 * and onDraw lays the circles out from the view's centre.
 */
package com.torsazo.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Column of circles, one per page of a vertical pager, centred in the view; the current page's
 * circle is larger and white, the others are translucent.
 */
public class CircleIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float selectedRadius;
    private final float gap;
    private int pageCount;
    private int currentPage;

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 2.5f * density;
        selectedRadius = 3.5f * density;
        gap = 6f * density;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Keeps the current page inside the new count, e.g. page 4 with a new count of 3 becomes
        // 2; a count of 0 gives 0.
        if (currentPage >= pageCount) {
            currentPage = Math.max(0, pageCount - 1);
        }
        invalidate();
    }

    public void setCurrentPage(int page) {
        // Not clamped: a page outside 0 to pageCount - 1 leaves every circle drawn unselected.
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 1) {
            return;
        }
        // Circles are spaced by the selected diameter plus the gap, 13 dp; with three pages at
        // density 2 that is 26 px, so they sit at centre - 26, centre and centre + 26.
        float step = selectedRadius * 2 + gap;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f - step * (pageCount - 1) / 2f;
        for (int i = 0; i < pageCount; i++, y += step) {
            boolean selected = i == currentPage;
            paint.setColor(selected ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x, y, selected ? selectedRadius : radius, paint);
        }
    }
}
