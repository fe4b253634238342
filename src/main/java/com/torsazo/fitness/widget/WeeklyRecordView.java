/*
 * Draws a row of seven day circles with day-of-week labels, where marked days show a check mark
 * instead of a label. Labels are built once at construction, with slot i holding the weekday i
 * days before today. onMeasure fixes the height to a tenth of the width, and onSizeChanged derives
 * the cell size and text positions from the new width. onDraw lays out the circles using those
 * cached values, and the setters change the marked days or colors and request a redraw.
 */
package com.torsazo.fitness.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.torsazo.wear.fitness.aw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.common.base.util.log.Log2;
import lib.core.app.mvp.time.DateUtils;
import shared.common.ui.display.DisplayUtils;

public class WeeklyRecordView extends View {
    private String[] dayLabels;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint linePaint;
    /**
     * There is one flag per slot, with index 0 being today as in dayLabels; drawDays reads all 7
     * flags.
     */
    private boolean[] checkedDays = new boolean[7];
    private float dayWidth;
    private float textBaselineY;
    private float textOffsetX;
    private int circleColor;
    private int checkedCircleColor;

    public WeeklyRecordView(Context context) {
        this(context, null);
    }

    public WeeklyRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeeklyRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WeeklyRecordView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize() {
        dayLabels = new String[7];
        Date today = DateUtils.today(true);
        long currentTime = today.getTime();
        for (int i = 0; i < 7; i++) {
            // addDays with -i steps back i days, so the labels run backwards from today: index 0
            // is today and index 6 is six days ago.
            dayLabels[i] = new SimpleDateFormat("EEEEE",
                    Locale.getDefault()).format(DateUtils.addDays(currentTime, -i));
        }
        circleColor = ResourcesCompat.getColor(getResources(), R.color.tile_btn_background, null);
        checkedCircleColor = ResourcesCompat.getColor(getResources(), R.color.tile_major, null);
        initTextPaint();
        initCirclePaint();
        initLinePaint();
    }

    private void initLinePaint() {
        // This copies textPaint, so initTextPaint must run first. The line inherits antialiasing
        // and the white color, then gets a 1 dp stroke with square caps.
        linePaint = new Paint(textPaint);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1));
        linePaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    private void initCirclePaint() {
        // This is also a copy of textPaint. The gray set here is replaced by circleColor or
        // checkedCircleColor on every draw.
        circlePaint = new Paint(textPaint);
        circlePaint.setColor(Color.DKGRAY);
    }

    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DisplayUtils.spToPx(getContext(), 12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDays(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height equals one cell's diameter, a tenth of the width; for example, 320 px wide
        // gives 32 px high.
        int height = width / 10;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log2.log("WeeklyRecordView", "onSizeChanged");
        // Circles of diameter dayWidth have centers 1.5 cells apart, so the seventh circle ends at
        // 10 cells, exactly the full width.
        dayWidth = w / 10f;
        // cache paddings
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textH = fm.bottom - fm.top;
        // Centers the text's top-to-bottom box in a cell dayWidth tall; paddingBottom is the box's
        // bottom edge. For example, dayWidth 32 with text height 16 gives top 8, bottom 24, and a
        // baseline of 24 - fm.bottom.
        float paddingTop = (dayWidth - textH) / 2;
        float paddingBottom = dayWidth - paddingTop;
        textBaselineY = paddingBottom - fm.bottom;
        // cache text width
        float textW = textPaint.measureText(dayLabels[0]);
        textOffsetX = (dayWidth - textW) / 2;
    }

    private void drawDays(Canvas canvas) {
        float radius = dayWidth / 2;

        float circleCenterY = radius;
        for (int i = 0; i < 7; i++) {
            if (!checkedDays[i]) {
                circlePaint.setColor(circleColor);
                // Circle i is centered at (1 + 3i) * radius; for example, radius 16 gives x = 16,
                // 64, 112 and so on.
                canvas.drawCircle((1 + 3 * i) * radius, circleCenterY, radius, circlePaint);
                textPaint.setColor(Color.WHITE);
                canvas.drawText(dayLabels[i], 3 * i * radius + textOffsetX, textBaselineY, textPaint);
            } else {
                circlePaint.setColor(checkedCircleColor);
                canvas.drawCircle((1 + 3 * i) * radius, circleCenterY, radius, circlePaint);
                // The check mark is laid out in 16ths of the cell: from (4, 8) down to (7, 11),
                // then up to (12, 5), shifted by the cell's left edge at 3i * radius.
                float offsetY = dayWidth / 16f * 11;
                float left = 3 * i * radius + dayWidth / 16f * 4;
                float middle = 3 * i * radius + dayWidth / 16f * 7;
                float right = 3 * i * radius + dayWidth / 16f * 12;
                canvas.drawLine(left, dayWidth / 16f * 8, middle, offsetY, linePaint);
                canvas.drawLine(middle, offsetY, right, dayWidth / 16f * 5, linePaint);
            }
        }
    }

    public void setCheckedValue(boolean[] bitValues) {
        // Copies the first 7 values. bitValues must hold at least 7 entries, otherwise arraycopy
        // throws; any extra entries are ignored.
        System.arraycopy(bitValues, 0, checkedDays, 0, checkedDays.length);
        invalidate();
    }

    public void setCheckedValue(int... indices) {
        // Only sets the given indices, so days already marked stay marked; each index must be 0 to
        // 6.
        for (int i : indices) {
            checkedDays[i] = true;
        }
        invalidate();
    }

    public void setCircleCheckedColor(int circleCheckedColor) {
        this.checkedCircleColor = circleCheckedColor;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }
}
