/*
 * Records lap split times while the session is running and dispatches the whole list after each
 * change. recordLap appends a time or overwrites the last one, accept restores a stored list, and
 * the list is emptied on prepare and on resume.
 */
package com.torsazo.fitness.metrics;

import android.os.SystemClock;

import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.core.metrics.LapUtils;
import session.PausableSink;
import session.SessionStage;

import java.util.ArrayList;
import java.util.List;

public class LapTracker extends PausableSink<GroupDataPoint> {

  public final List<Long> lapTimes = new ArrayList<>();

  public void recordLap(boolean sameAsLast) {
    if (getStage() == SessionStage.Running) {
      long time = getTime(SystemClock.elapsedRealtime());
      // When sameAsLast equals what LapUtils.isLastLap reports for the list, the last entry is
      // overwritten instead of a new one being appended.
      if (sameAsLast == LapUtils.isLastLap(lapTimes)) {
        lapTimes.set(lapTimes.size() - 1, time);
      } else {
        lapTimes.add(time);
      }

      dispatchData(new GroupDataPoint(time, lapTimes));
    }
  }

  @Override
  public void accept(GroupDataPoint lastValue) {
    lapTimes.clear();
    lapTimes.addAll(lastValue.timestamps);
  }

  @Override
  protected void onStart() {
  }

  @Override
  protected void onStop() {
  }

  @Override
  protected void onPause() {
  }

  @Override
  protected void onAutoPause() {

  }

  @Override
  protected void onResume() {
    lapTimes.clear();
  }

  @Override
  protected void onPrepare() {
    lapTimes.clear();
  }
}
