/*
 * Copies the level from each extra-data sample into the tracker's workoutLevel, which only the
 * swimming MET calculation reads; each sample replaces the one before.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.ExtraData;
import session.DataListener;
import session.DataSource;

class ExtraDataListener implements DataListener<ExtraData> {

  final CalorieTracker tracker;

  ExtraDataListener(CalorieTracker calorieTracker) {
    tracker = calorieTracker;
  }

  @Override
  public void onData(DataSource<ExtraData> source, ExtraData extraData) {
    tracker.workoutLevel = extraData.level;
  }

  @Override
  public void onError(DataSource<ExtraData> source, Throwable e) {

  }
}
