/*
 * Projects each point's latitude and longitude onto the view with one uniform scale, so the track
 * keeps its shape, and centres it in the padded area. setLocationData and setGpsStatus only store
 * their input and request a redraw; onDraw recomputes the bounds, scale and path from scratch each
 * time.
 */
package com.torsazo.fitness.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.torsazo.fitness.sport.metrics.LocationPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the workout's track, scaled to fit the view, without map tiles. A point marked resumed
 * starts a new segment, so pauses leave gaps. The current position is a dot, green while GPS is
 * located (status 3) and grey otherwise.
 */
public class SportMapView extends View {
    private static final int STATUS_LOCATED = 3;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint positionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private List<LocationPoint> points = new ArrayList<>();
    private int gpsStatus;

    public SportMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setStrokeJoin(Paint.Join.ROUND);
        trackPaint.setColor(Color.rgb(0xFF, 0x8A, 0x00));
        positionPaint.setStyle(Paint.Style.FILL);
    }

    public void setLocationData(List<LocationPoint> points) {
        // Copies the list, so later changes to the caller's list appear only after another call;
        // null is treated as no points.
        this.points = points != null ? new ArrayList<>(points) : new ArrayList<>();
        invalidate();
    }

    public void setGpsStatus(int status) {
        this.gpsStatus = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) {
            return;
        }
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (LocationPoint p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        // Longitude degrees shrink with the cosine of the latitude.
        double lonFactor = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        // At latitude 60 the factor is 0.5, so 0.002 degrees of longitude spans as far as 0.001 of
        // latitude. The 1e-9 floor keeps the division finite when every point shares a coordinate,
        // as with a single fix.
        double spanX = Math.max((maxLon - minLon) * lonFactor, 1e-9);
        double spanY = Math.max(maxLat - minLat, 1e-9);
        // With density 2 the stroke is 6 px, so padding is 24 px on each side and the position dot
        // has a 12 px radius.
        float padding = trackPaint.getStrokeWidth() * 4;
        float width = getWidth() - 2 * padding;
        float height = getHeight() - 2 * padding;
        // The smaller ratio makes the longer span fill its axis; the offsets then split the
        // leftover room evenly to centre the track.
        double scale = Math.min(width / spanX, height / spanY);
        float offsetX = padding + (float) (width - spanX * scale) / 2;
        float offsetY = padding + (float) (height - spanY * scale) / 2;

        path.reset();
        float x = 0, y = 0;
        for (int i = 0; i < points.size(); i++) {
            LocationPoint p = points.get(i);
            x = offsetX + (float) ((p.longitude - minLon) * lonFactor * scale);
            // Latitude is measured down from maxLat because screen y grows downward, which keeps
            // north at the top.
            y = offsetY + (float) ((maxLat - p.latitude) * scale);
            // A resumed point starts a new subpath with moveTo, so no line joins it to the point
            // before.
            if (i == 0 || p.resumed) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, trackPaint);
        positionPaint.setColor(gpsStatus == STATUS_LOCATED ? Color.GREEN : Color.GRAY);
        // After the loop, x and y still hold the last point, so the dot marks the latest position.
        canvas.drawCircle(x, y, trackPaint.getStrokeWidth() * 2, positionPaint);
    }
}
