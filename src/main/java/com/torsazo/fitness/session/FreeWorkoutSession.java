/*
 * Runs a free workout that samples calories, tracks laps and adds heart rate when the device
 * allows it. A saved record is restored into a running session. startGroup and endGroup mark lap
 * boundaries on the LapTracker that onPrepare registers for GroupDataPoint.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import com.torsazo.fitness.metrics.LapTracker;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.tracking.SportSampler;

public class FreeWorkoutSession extends SportSession {

  public FreeWorkoutSession(Context context) {
    super(context, SportType.FreeWorkout);
  }

  @Override
  public void restoreFromRecord(SportRecord summary) {
    // Unlike the base restore, no pausing transition follows, so a restored free workout stays in
    // the started state.
    transitTo(PREPARING_STATE);
    transitTo(STARTED_STATE);
    restoreFromSummary(summary);
  }

  @Override
  protected void restoreFromSummary(SportRecord summary) {
    super.restoreFromSummary(summary);
    // Replays the saved group timestamps against the record's start time so that lap history
    // continues after a restart.
    restore(new GroupDataPoint(summary.startTime, summary.groupTimestamps));
  }

  public void endGroup() {
    ((LapTracker) getSource(GroupDataPoint.class)).recordLap(false);
  }

  public void startGroup() {
    ((LapTracker) getSource(GroupDataPoint.class)).recordLap(true);
  }

  @Override
  protected void onPrepare(SessionContext registrar) {
    registrar.register(CalorieData.class, new SportSampler());
    registrar.register(GroupDataPoint.class, new LapTracker());
    registerHeartRate(registrar);
  }
}
