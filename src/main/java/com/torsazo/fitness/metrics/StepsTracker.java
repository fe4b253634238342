/*
 * Publishes a step-count stream: it attaches a StepsSampleListener to the registry's motion source
 * on start and removes it on stop, and the listener dispatches through this tracker.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataItem;
import com.torsazo.fitness.sport.metrics.MotionDataPoint;
import session.DataListener;
import session.DataSource;
import session.RegistryAwareSource;
import session.SourceRegistry;

public class StepsTracker extends RegistryAwareSource<DistanceDataItem> {

  /**
   * The same instance is added and removed; with no motion source in the registry, start and stop
   * do nothing.
   */
  private final DataListener<MotionDataPoint> listener = new StepsSampleListener(this);

  @Override
  public void onStart(SourceRegistry registry) {
    DataSource<MotionDataPoint> motionSource = registry.get(MotionDataPoint.class);
    if (motionSource != null) {
      motionSource.addListener(listener);
    }
  }

  @Override
  public void onStop(SourceRegistry registry) {
    DataSource<MotionDataPoint> motionSource = registry.get(MotionDataPoint.class);
    if (motionSource != null) {
      motionSource.removeListener(listener);
    }
  }
}
