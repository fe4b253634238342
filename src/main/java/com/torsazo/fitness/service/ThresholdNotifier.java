/*
 * Watches sport data for the first point of the threshold's type whose converted value reaches the
 * threshold's value, then reports that type once through the callback. It stays silent afterwards
 * until reset clears both the reached flag and the threshold.
 */
package com.torsazo.fitness.service;

import session.DataListener;
import session.DataSource;

import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.MetricConverter;

public class ThresholdNotifier implements DataListener<SportDataPoint> {
  private Callback callback;
  private SportDataPoint threshold;
  private boolean reached;

  public ThresholdNotifier() {
    this.reached = false;
  }

  private void notifyReached() {
    this.reached = true;
    if (this.callback != null) {
      this.callback.onThresholdReached(this.threshold.type);
    }
  }

  /**
   * Does not clear reached, so after a hit a new threshold is armed only if reset runs first.
   */
  public void setThreshold(final SportDataPoint threshold) {
    this.threshold = threshold;
  }

  public void setCallback(final Callback callback) {
    this.callback = callback;
  }

  public void reset() {
    this.reached = false;
    this.threshold = null;
  }

  @Override
  public void onData(final DataSource<SportDataPoint> source, final SportDataPoint update) {
    if (this.threshold == null) {
      return;
    }
    if (this.reached) {
      return;
    }
    if (update.type == this.threshold.type) {
      // Both sides go through MetricConverter.getPointValue, so a point exactly equal to the
      // threshold counts as reached.
      if (MetricConverter.getPointValue(update) >= MetricConverter.getPointValue(this.threshold)) {
        this.notifyReached();
      }
    }
  }

  @Override
  public void onError(final DataSource<SportDataPoint> source, final Throwable error) {
  }

  public interface Callback {
    void onThresholdReached(final SportDataType type);
  }
}
