/*
 * Adapter that feeds each distance point from a subscribed source into SpeedCalculator.addPoint
 * and re-dispatches that source's errors through the calculator to the calculator's own listeners.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import session.DataListener;
import session.DataSource;

class DistanceSampleListener implements DataListener<DistanceDataPoint> {
    final SpeedCalculator calculator;

    DistanceSampleListener(SpeedCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onData(DataSource<DistanceDataPoint> ds, DistanceDataPoint point) {
        calculator.addPoint(point);
    }

    @Override
    public void onError(DataSource<DistanceDataPoint> ds, Throwable e) {
        calculator.dispatchError(e);
    }
}
