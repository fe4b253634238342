/*
 * Draws a row of pointCount dots, with the dot at selectedPos drawn larger in selectedPaint and
 * labelled with its 1-based number in white. Radii and colours come from the CircleIndicator
 * attributes when the view is inflated from XML, and fall back to the field defaults; the
 * one-argument constructor uses the defaults. onMeasure fixes where the row starts from the
 * measured size, and the setters only store a value and call invalidate so that onDraw repaints.
 */
package com.torsazo.fitness.ui.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torsazo.wear.fitness.aw.R;

public class InfoIndicatorView extends View {
    private int centerY;
    private Paint paint = new Paint();

    private Paint selectedPaint = new Paint();

    private int selectedPos = 0;

    private int pointCount = 4;

    private int pointSpacing = 20;

    private int unselectedRadius = 5;

    private int selectedRadius = 10;

    /**
     * Both colours are read from resources during field initialisation, which runs before the rest
     * of the constructor body, so XML attributes can still override them.
     */
    private int unselectedColor = getContext().getResources().getColor(R.color.info_circular_background);

    private int selectedColor = getContext().getResources().getColor(R.color.info_circular_selected);

    private int centerX;

    public InfoIndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public InfoIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typeArray = context.obtainStyledAttributes(attrs, com.torsazo.fitness.Styleable.CircleIndicator, defStyleAttr, 0);
        unselectedRadius = typeArray.getDimensionPixelSize(R.styleable.CircleIndicator_unselectedRadius, unselectedRadius);
        selectedRadius = typeArray.getDimensionPixelSize(R.styleable.CircleIndicator_selectedRadius, selectedRadius);
        unselectedColor = typeArray.getColor(R.styleable.CircleIndicator_unselectedColor, unselectedColor);
        selectedColor = typeArray.getColor(R.styleable.CircleIndicator_selectedColor, selectedColor);
        if (typeArray != null)
            typeArray.recycle();
        initPaints();
    }

    /**
     * Only selectedPaint gets a fixed colour here; paint is recoloured on every onDraw pass
     * because it serves both the unselected dots and the selected dot's number.
     */
    private void initPaints() {
        selectedPaint.setColor(selectedColor);
        paint.setStrokeWidth(5);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pointCount; i++) {
            if (i == selectedPos) {
                paint.setColor(Color.WHITE);
                // Simulate selected circle look like a dod view.
                canvas.drawCircle(centerX + i * pointSpacing, centerY, selectedRadius, selectedPaint);
                // The text is moved 3 px left and selectedRadius / 2 down, using integer division
                // (10 gives 5), so it sits roughly inside the circle.
                canvas.drawText(i + 1 + "", centerX + i * pointSpacing - 3, centerY + selectedRadius / 2, paint);
            } else {
                paint.setColor(unselectedColor);
                canvas.drawCircle(centerX + i * pointSpacing, centerY, unselectedRadius, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Moves the first dot left of the middle so the row is roughly centred: with width 200,
        // four points and spacing 20, centerX is 100 - (2 - 1) * 20 = 80, giving dots at 80, 100,
        // 120 and 140. pointCount is read here, so after setPointCount the old start point is kept
        // until the view is measured again.
        centerX = MeasureSpec.getSize(widthMeasureSpec) / 2 - (pointCount / 2 - 1) * pointSpacing;
        // The row sits pointSpacing pixels below the vertical middle.
        centerY = MeasureSpec.getSize(heightMeasureSpec) / 2 + pointSpacing;
    }

    public void setCurrentSelectedPos(int currentSelectedPos) {
        this.selectedPos = currentSelectedPos;
        invalidate();
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }
}
