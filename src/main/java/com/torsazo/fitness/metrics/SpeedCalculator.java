/*
 * Derives speed records from distance points, and uses calorie events as a clock to decay that
 * speed when distance points stop. onStart resets state and subscribes both listeners. addPoint
 * measures speed over a sliding window of recent points and drops values that imply too large an
 * acceleration. smoothSpeed runs only between onStart and onStop and pulls the last speed toward
 * zero once 15 s pass without a point. Both paths share currentSpeed and lastPointTime, and each
 * accepted value is dispatched as a SpeedRecord.
 */
package com.torsazo.fitness.metrics;

import lib.common.base.util.log.Log2;
import lib.common.sport.core.support.debug.DebugFlags;
import c.c.b.a.support.SpeedConstants;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import session.DataListener;
import session.DataSource;
import session.RegistryAwareSource;
import session.SourceRegistry;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Convert position data (distance) to speed data.
 *
 * Filter the data with the following rules:
 *  1. Validate the acceleration value, filter out speeds with impossible acceleration.
 *  2. Smooth the speed toward zero when no distance data arrives for a while.
 */
public class SpeedCalculator extends RegistryAwareSource<SpeedRecord> {

    /**
     * Window of distance points with the oldest at the head; speed is measured from the head to
     * the newest point.
     */
    private final Queue<DistanceDataPoint> recentPoints = new LinkedList<>();
    /**
     * Set by onStart and cleared by onStop; only smoothSpeed checks it, and addPoint does not.
     */
    private boolean active = false;

    private DataListener<DistanceDataPoint> pointListener = new DistanceSampleListener(this);
    private DataListener<CalorieData> timedListener = new TimedSampleListener(this);
    /**
     * Timestamp of the latest distance point, whether its speed was accepted or not.
     */
    private long lastPointTime;

    /**
     * Last dispatched speed, or null before any; it is the base for both the acceleration check
     * and the decay.
     */
    private SpeedRecord currentSpeed;

    @Override
    public void onStop(SourceRegistry registry) {
        DataSource<DistanceDataPoint> pointSource = registry.get(DistanceDataPoint.class);
        DataSource<CalorieData> timedSource = registry.get(CalorieData.class);

        unsubscribe(pointSource, timedSource);
        active = false;
    }

    private void unsubscribe(DataSource<DistanceDataPoint> pointSource, DataSource<CalorieData> timedSource) {
        if (pointSource != null) {
            pointSource.removeListener(pointListener);
        }
        if (timedSource != null) {
            timedSource.removeListener(timedListener);
        }
    }

    @Override
    public void onStart(SourceRegistry registry) {
        DataSource<DistanceDataPoint> pointSource = registry.get(DistanceDataPoint.class);
        DataSource<CalorieData> timedSource = registry.get(CalorieData.class);

        subscribe(pointSource, timedSource);
        active = true;
    }

    private void subscribe(DataSource<DistanceDataPoint> pointSource, DataSource<CalorieData> timedSource) {
        // Clears the previous session's window and speed so that new points are not measured
        // against stale ones.
        recentPoints.clear();
        lastPointTime = 0;
        currentSpeed = null;
        if (pointSource != null) {
            pointSource.addListener(pointListener);
        }
        if (timedSource != null) {
            timedSource.addListener(timedListener);
        }
    }

    void addPoint(DistanceDataPoint point) {
        recentPoints.offer(point);

        // Drops the head while it is more than 12000 ms older than the new point, but always
        // leaves at least two points. Example: with points at 0, 5000 and 10000 and a new one at
        // 14000, the 0 point goes and the 5000 point stays, so speed spans 9 s.
        while (recentPoints.size() > 2) {
            if (point.timestamp - recentPoints.peek().timestamp > 12000) {
                recentPoints.poll();
            } else {
                break;
            }
        }

        // A point at the same time as the head gives no speed.
        if (recentPoints.size() > 1 && point.timestamp > recentPoints.peek().timestamp) {
            DistanceDataPoint first = recentPoints.peek();
            double timeSpan = (point.timestamp - first.timestamp) / 1000.0f;

            double speed = (point.getDistance() - first.getDistance()) / timeSpan;
            double oldSpeed = (currentSpeed == null ? 0 : currentSpeed.getSpeed());
            double acceleration = (timeSpan > 0)
                    ? (speed - oldSpeed) / timeSpan
                    : 0;

            // A rejected speed leaves currentSpeed unchanged, but the point stays in the window
            // and still updates lastPointTime.
            if (Math.abs(acceleration) < SpeedConstants.maxAcceleration) {
                if (DebugFlags.isEnabled()) {
                    Log2.log("fit.core.data.speed", "Speed changed to %.2f", speed);
                }
                currentSpeed = new SpeedRecord(point.timestamp,
                        point.accuracy, (float) speed);
                dispatchData(currentSpeed);
            } else {
                Log2.log("fit.core.data.speed", "Speed with impossible acceleration %.2f m/s2 has been filtered out.",
                        acceleration);
            }
        }

        lastPointTime = point.timestamp;
    }

    void smoothSpeed(CalorieData data) {
        if (!active) {
            return;
        }

        final long timestamp = data.timestamp;
        if (timestamp - lastPointTime < 15000) {
            // A distance point arrived recently, keep the current speed.
            return;
        }

        // The span runs from the last dispatched record, and each decay step replaces that record,
        // so the decay compounds. A span equal to the constant gives a weight of 0.5 and halves
        // the speed.
        final double timespan = (currentSpeed == null) ? 0 : (timestamp - currentSpeed.timestamp) / 1000.0;
        final double x = (currentSpeed == null) ? 0 : currentSpeed.getSpeed();
        final double y = 0;
        final double filterWeight = timespan / (4.7746482927568605370 + timespan);

        double smoothValue = x * (1 - filterWeight) + y * filterWeight;

        // Below 0.01 the speed snaps to zero. After that, and also when there is no speed yet (x
        // is 0), later ticks change nothing and dispatch nothing.
        if (smoothValue < 0.01) {
            smoothValue = 0;
        }

        if (Math.abs(x - smoothValue) > 1e-3f) {
            if (DebugFlags.isEnabled()) {
                Log2.log("fit.core.data.speed", "Slow down speed to zero, smoothed %.2f", smoothValue);
            }
            currentSpeed = new SpeedRecord(data.timestamp, 2, (float) smoothValue);
            dispatchData(currentSpeed);
        }
    }
}
