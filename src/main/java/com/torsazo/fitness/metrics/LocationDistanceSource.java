/*
 * Turns location events into a running distance by adding GeoMath.distance between consecutive
 * fixes. Each event is dispatched as a DistanceDataPoint with the total and a pace zone from the
 * event's speed.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.LocationEvent;
import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.location.PaceZones;
import lib.common.geo.util.GeoMath;
import session.DataListener;
import session.DataSource;

class LocationDistanceSource extends DataSource<DistanceDataPoint>
    implements DataListener<LocationEvent> {

  private LocationRecord lastSample;
  /**
   * Accumulated as a double; setDistance keeps lastSample so counting continues, while
   * resetDistance drops it.
   */
  private double distance;


  public void setDistance(float distance) {
    this.distance = distance;
  }

  public void resetDistance(float distance) {
    lastSample = null;
    this.distance = distance;
  }

  @Override
  public void onData(DataSource<LocationEvent> source, LocationEvent event) {
    double increment = 0;
    // No increment is added for the first fix after a reset, when either fix lacks accuracy, or
    // while paused; the event still becomes lastSample, so the next leg starts from it.
    if (lastSample != null && lastSample.hasAccuracy() && event.hasAccuracy() && !event.paused) {
      increment = GeoMath.distance(lastSample.latitude, lastSample.longitude, event.latitude, event.longitude);
    }
    distance += increment;
    dispatchData(new DistanceDataPoint(event.timestamp, PaceZones.toPaceZone(event.speed), (float) distance));
    lastSample = event;
  }

  @Override
  public void onError(DataSource<LocationEvent> source, Throwable e) {

  }

}
