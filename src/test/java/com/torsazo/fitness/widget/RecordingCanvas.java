/*
 * Records the centre, radius and colour of each circle and the angles and colour of each arc a
 * view draws, in call order, by overriding only drawCircle and drawArc. Every other draw call
 * reaches Canvas unchanged, and tests read the two public lists.
 */
package com.torsazo.fitness.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Keeps the circles and arcs a view draws, with their colours, so that tests need no renderer. */
public class RecordingCanvas extends Canvas {
    /** {cx, cy, radius, color} of each circle. */
    public final List<float[]> circles = new ArrayList<>();
    /** {startAngle, sweepAngle, color} of each arc. */
    public final List<float[]> arcs = new ArrayList<>();

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        circles.add(new float[]{cx, cy, radius, paint.getColor()});
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        // The oval and useCenter are not recorded, so tests cannot check arc bounds.
        arcs.add(new float[]{startAngle, sweepAngle, paint.getColor()});
    }
}
