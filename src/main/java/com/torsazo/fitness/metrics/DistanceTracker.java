/*
 * Produces one cumulative distance stream from two estimators: a step-based StepDistanceSource fed
 * by motion samples and a LocationDistanceSource fed by location events. Both report to one
 * DistanceChangeListener, which forwards only the source that matches gpsActive. onDistanceUpdate
 * then keeps the total from going down, pushing the larger total back into a source that falls
 * behind, and copies location distance into the step estimator so a later switch continues from
 * it. accept restores a stored distance into both estimators, and onStart must come first because
 * it creates them.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.LocationEvent;
import com.torsazo.fitness.sport.metrics.MotionDataPoint;
import lib.common.base.util.log.Log2;
import session.DataListener;
import session.DataSource;
import session.RegistrySink;
import session.SourceRegistry;
import lib.common.sport.core.support.debug.DebugFlags;

public class DistanceTracker extends RegistrySink<DistanceDataPoint> {

  /**
   * Created anew on each onStart when the registry has a motion source, and set to null on onStop.
   */
  private StepDistanceSource motionSource;
  private LocationDistanceSource locationSource;
  private DistanceChangeListener distanceListener = new DistanceChangeListener();
  private GpsStatusListener gpsListener = new GpsStatusListener();
  /**
   * Starts false, so motion-based distance is emitted until a GPS status of 3 arrives.
   */
  private boolean gpsActive = false;

  /**
   * Largest distance dispatched or restored so far; onDistanceUpdate never lets the output drop
   * below it.
   */
  private float currentDistance = 0.0f;
  private float height;
  private float weight;

  /**
   * Stored so that estimators created later in registerSources receive the same values.
   */
  public void setHeightAndWeight(float height, float weight) {
    this.height = height;
    this.weight = weight;
    if (motionSource != null) {
      motionSource.setUserProfile(height, weight);
    }
  }

  @Override
  public void onStop(SourceRegistry sourceRegistry) {
    unregisterSources(
        sourceRegistry.get(MotionDataPoint.class),
        sourceRegistry.get(LocationEvent.class),
        sourceRegistry.get(GpsStatusDataPoint.class));
  }

  private void unregisterSources(
      DataSource<MotionDataPoint> motionSrc,
      DataSource<LocationEvent> locationSrc,
      DataSource<GpsStatusDataPoint> gpsSource) {
    // The combined listener is detached from the estimators first, then the estimators are removed
    // from their inputs.
    if (motionSource != null) {
      motionSource.removeListener(distanceListener);
    }
    if (locationSource != null) {
      locationSource.removeListener(distanceListener);
    }

    if (motionSrc != null) {
      motionSrc.removeListener(motionSource);
      motionSource = null;
    }
    if (locationSrc != null) {
      locationSrc.removeListener(locationSource);
      locationSource = null;
    }
    if (gpsSource != null) {
      gpsSource.removeListener(gpsListener);
    }
  }

  @Override
  public void onStart(SourceRegistry sourceRegistry) {
    registerSources(
        sourceRegistry.get(MotionDataPoint.class),
        sourceRegistry.get(LocationEvent.class),
        sourceRegistry.get(GpsStatusDataPoint.class));
  }

  private void registerSources(DataSource<MotionDataPoint> motionSrc,
                               DataSource<LocationEvent> locationSrc,
                               DataSource<GpsStatusDataPoint> gpsSource) {
    // Each start creates fresh estimators at zero distance with no previous sample, so distance
    // from an earlier run carries over only through accept.
    if (motionSrc != null) {
      motionSource = new StepDistanceSource();
      motionSource.setUserProfile(height, weight);
      motionSrc.addListener(motionSource);
    }
    if (locationSrc != null) {
      locationSource = new LocationDistanceSource();
      locationSrc.addListener(locationSource);
    }

    if (motionSource != null) {
      motionSource.addListener(distanceListener);
    }
    if (locationSource != null) {
      locationSource.addListener(distanceListener);
    }
    if (gpsSource != null) {
      gpsSource.addListener(gpsListener);
    }
  }

  @Override
  public void accept(DistanceDataPoint distance) {
    // resetDistance also drops the last location fix and restart clears the step baseline, so the
    // first new fix or motion sample adds nothing.
    currentDistance = distance.getDistance();
    if (locationSource != null) {
      locationSource.resetDistance(currentDistance);
    }

    if (motionSource != null) {
      motionSource.restart(currentDistance);
    }
  }

  private void onGpsStatusChanged(GpsStatusDataPoint gps, boolean isGpsEnable) {
    Log2.d("fit.provider.distance",
        "Gps status changed %s, use distance from %s, current distance %.1f",
        gps.toString(), (isGpsEnable ? "Location" : "Motion"), currentDistance);
    gpsActive = isGpsEnable;
  }

  private void onDistanceUpdate(DataSource<DistanceDataPoint> source, DistanceDataPoint next) {
    float newDistance = next.getDistance();
    if (DebugFlags.isEnabled()) {
      Log2.d("fit.provider.distance", "Distance changed to %.1f", newDistance);
    }

    // update the current distance in changed source
    if (currentDistance > newDistance) {
      // Example: the total is 1200 and a source reports 1150; nothing is dispatched, and that
      // source's own total is set to 1200 so its next increments build on it.
      Log2.w("fit.provider.distance",
          "Current distance %.1f larger than provided %.1f, reset the provider %s's distance",
          currentDistance, newDistance, describeSource(source)
      );

      if (source != null) {
        if (source == motionSource) {
          motionSource.setTotalDistance(currentDistance);
        } else if (source == locationSource) {
          locationSource.setDistance(currentDistance);
        }
      }
    } else {
      // Location values overwrite the step total, so if GPS is lost, motion counting resumes from
      // the GPS distance.
      currentDistance = newDistance;

      // update the current distance from gps to stride
      if (source != null && source == locationSource && motionSource != null) {
        motionSource.setTotalDistance(currentDistance);
      }

      // emit the new distance
      dispatchData(next);
    }
  }

  /**
   * Used only to name the source in the warning above.
   */
  private String describeSource(DataSource<DistanceDataPoint> source) {
    if (source == null) {
      return "null";
    }
    if (source == motionSource) {
      return "Motion";
    }
    if (source == locationSource) {
      return "Location";
    }
    return source.getClass().getSimpleName();
  }

  private class DistanceChangeListener implements DataListener<DistanceDataPoint> {
    @Override
    public void onData(DataSource<DistanceDataPoint> source, DistanceDataPoint point) {
      if (source == null) {
        return;
      }
      // Example: with gpsActive true, samples from the motion estimator are dropped and only
      // location samples reach onDistanceUpdate.
      boolean shouldEmit = (gpsActive && (source == locationSource)) ||
          (!gpsActive && (source == motionSource));
      if (shouldEmit) {
        onDistanceUpdate(source, point);
      }
    }

    @Override
    public void onError(DataSource<DistanceDataPoint> source, Throwable e) {

    }
  }

  private class GpsStatusListener implements DataListener<GpsStatusDataPoint> {
    @Override
    public void onData(DataSource<GpsStatusDataPoint> source, GpsStatusDataPoint status) {
      // status 0 is ignored; status 3 switches the distance to the location source
      if (status.statusCode == 0) {
        return;
      }
      // Any nonzero code other than 3 counts as GPS off, and the handler runs only when the state
      // actually changes.
      boolean isGpsEnable = (status.statusCode == 3);
      if (gpsActive != isGpsEnable) {
        onGpsStatusChanged(status, isGpsEnable);
      }
    }

    @Override
    public void onError(DataSource<GpsStatusDataPoint> source, Throwable e) {

    }
  }

}
