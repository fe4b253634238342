/*
 * Draws a segmented ring for a count out of a total and is used off-screen to fill a bitmap. The
 * ring spans 280 degrees from a start rotated 130 degrees clockwise from the three o'clock
 * position, split into one arc per goal unit with fixed gaps. Completed arcs are drawn thicker in
 * the major color, the rest thinner in the background color. Sizes are computed from the smaller
 * edge in onSizeChanged, so the view must be laid out before it is drawn, and an optional centred
 * count can be drawn on top.
 */
package com.torsazo.fitness.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import lib.common.base.util.log.Log2;
import shared.common.ui.display.DisplayUtils;

import com.torsazo.wear.fitness.aw.R;

public class WeeklyGoalProgressBar extends View {

    private static final String LOGGER_TAG = "WeeklyGoalProgressBar";
    private Paint strokePaint;
    private RectF arcBounds;
    /**
     * Gap in degrees between neighbouring arcs.
     */
    private int dashDegree = 8;
    /**
     * Default of three arcs, replaced by setProgress.
     */
    private int segmentCount = 3;
    private int progressSegment = 1;
    private float viewSize = 0;
    private float strokeWidth = 4f;
    private float activeStrokeWidth = 10f;
    private Paint textPaint;
    private boolean showCenterText = false;

    public WeeklyGoalProgressBar(Context context) {
        this(context, null);
    }

    public WeeklyGoalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeeklyGoalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeeklyGoalProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStrokePaint();
        initTextPaint();
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void updateSize() {
        viewSize = Math.min(getWidth(), getHeight());
        // Stroke is 1/35 of the edge and the active stroke 1.5 times that; bounds are inset by the
        // active width so the thicker stroke stays inside. E.g. an edge of 350 gives 10 and 15 px
        // strokes and bounds from 15 to 335.
        strokeWidth = viewSize / 35f;
        activeStrokeWidth = strokeWidth * 1.5f;
        Log2.log(LOGGER_TAG, "Size:%f", viewSize);
        arcBounds = new RectF(activeStrokeWidth,
                activeStrokeWidth,
                viewSize - activeStrokeWidth,
                viewSize - activeStrokeWidth);
    }

    private void initTextPaint() {
        // Copies the stroke paint's flags and cap, so it must run after initStrokePaint.
        textPaint = new Paint(strokePaint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dash = dashDegree;
        // [0, 280]
        float availableDegree = 280;
        // Example: 5 arcs with 8 degree gaps gives (280 - 32) / 5 = 49.6 degrees each, arc i
        // starting at (i - 1) * 57.6.
        float segmentDegree = (availableDegree - dash * (segmentCount - 1)) / (segmentCount);
        canvas.save();
        // Rotating about the centre puts the ring's start at the lower left and leaves an 80
        // degree opening at the bottom.
        canvas.rotate(130, viewSize / 2f, viewSize / 2f);
        for(int i = 1; i <= segmentCount; i++) {
            // A completed count at or above the total fills every arc.
            if (i <= progressSegment) {
                strokePaint.setColor(ResourcesCompat.getColor(getResources(), R.color.tile_major, null));
                strokePaint.setStrokeWidth(activeStrokeWidth);
                canvas.drawArc(arcBounds, (i - 1) * segmentDegree + dashDegree * (i - 1), segmentDegree, false, strokePaint);
            } else {
                strokePaint.setColor(ResourcesCompat.getColor(getResources(), R.color.tile_major_bg, null));
                strokePaint.setStrokeWidth(strokeWidth);
                canvas.drawArc(arcBounds, (i - 1) * segmentDegree + dashDegree * (i - 1), segmentDegree, false, strokePaint);
            }
        }
        if (showCenterText) {
            // Text is drawn after the restore, so it is not rotated with the ring.
            canvas.restore();
            drawCenterText(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize();
    }

    public void setProgress(int completed, int total) {
        // A total of 0 or less becomes one arc and a negative count becomes 0; the count is not
        // capped, e.g. (7, 5) fills all five arcs.
        total = total > 0 ? total : 1;
        completed = completed < 0 ? 0 : completed;
        this.segmentCount = total;
        this.progressSegment = completed;
        invalidate();
    }

    public void setCenterTextVisibility(boolean showCenterText) {
        if (this.showCenterText != showCenterText){
            this.showCenterText = showCenterText;
            invalidate();
        }
    }

    public void setDashDegree(int degree) {
        this.dashDegree = degree;
        invalidate();
    }


    private void drawCenterText(Canvas canvas) {
        final String text = progressSegment + "/" + segmentCount;
        textPaint.setTextSize(DisplayUtils.dpToPx(getContext(), 14));
        textPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.tile_major, null));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        float fontTotalHeight = fontMetrics.bottom;
        float rectSize = viewSize;
        // The offset centres the measured text width in the square, and the baseline centres the
        // font's full top-to-bottom height vertically.
        float offset = (rectSize - textPaint.measureText(text)) / 2f;
        float baseline = rectSize - (rectSize - fontHeight) / 2.0f - fontTotalHeight;
        canvas.drawText(progressSegment + "/" + segmentCount, offset, baseline, textPaint);

    }
}
