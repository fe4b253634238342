package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DurationDataPoint;
import session.DataListener;
import session.DataSource;

/**
 * Calorie updates act only as a clock tick for smoothing speed toward zero; only their timestamp
 * is read.
 */
class TimedSampleListener implements DataListener<DurationDataPoint> {
    final SpeedCalculator calculator;

    TimedSampleListener(SpeedCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onData(DataSource<DurationDataPoint> ds, DurationDataPoint data) {
        calculator.smoothSpeed(data);
    }

    @Override
    public void onError(DataSource<DurationDataPoint> ds, Throwable e) {

    }
}
