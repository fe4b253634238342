/*
 * Uses each calorie event only as a clock tick: its timestamp drives SpeedCalculator.smoothSpeed,
 * and errors from that source are ignored.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.CalorieData;
import session.DataListener;
import session.DataSource;

class TimedSampleListener implements DataListener<CalorieData> {
    final SpeedCalculator calculator;

    TimedSampleListener(SpeedCalculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onData(DataSource<CalorieData> ds, CalorieData data) {
        calculator.smoothSpeed(data);
    }

    @Override
    public void onError(DataSource<CalorieData> ds, Throwable e) {

    }
}
