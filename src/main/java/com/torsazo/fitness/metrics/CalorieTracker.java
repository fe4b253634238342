/*
 * Keeps a running calorie total for a workout from three registry streams: calorie ticks, distance
 * samples, and extra data carrying a level. The three listeners built in the constructor write
 * into the package-visible fields below. Each calorie tick calls accumulateCalorie, which turns
 * distance and elapsed time into speed and minutes, looks up METs for the profile's sport type,
 * adds the result to the total and dispatches a CalorieRecord. onStart zeroes the total and
 * registers the listeners; accept can then raise the total from a stored record.
 */
package com.torsazo.fitness.metrics;

import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.ExtraData;
import com.torsazo.fitness.sport.metrics.SportType;
import lib.common.base.util.log.Log2;
import session.DataListener;
import session.DataSource;
import session.RegistrySink;
import session.SourceRegistry;
import lib.common.sport.core.support.MetCalculator;
import lib.common.sport.core.support.debug.DebugFlags;

public class CalorieTracker extends RegistrySink<CalorieRecord> {

  public static class UserProfile {

    public final float weight;
    public final SportType sportType;

    public UserProfile(float weight, SportType sportType) {
      this.weight = weight;
      this.sportType = sportType;
    }
  }

  /**
   * Default profile used until setProfile is called; sport type Unknown falls to the walking
   * branch in computeCalorie.
   */
  private UserProfile profile = new UserProfile(80.7f, SportType.Unknown);
  private DataListener<CalorieData> calorieListener;
  private DataListener<DistanceDataPoint> distanceListener;
  private DataListener<ExtraData> extraListener;
  /**
   * Sum of every charge since the last onStart, possibly raised by accept; each dispatched
   * CalorieRecord carries this value.
   */
  private float calorieTotal;

  /**
   * Written by CalorieDataListener and DistanceListener. A currentDistance of 0 means no new
   * distance sample since the last tick. sportTime is the time up to which minutes are charged.
   */
  DistanceDataPoint previousDistance = new DistanceDataPoint(0, 0f);
  DistanceDataPoint currentDistance = new DistanceDataPoint(0, 0f);
  long sportTime = 0;
  /**
   * Last level written by ExtraDataListener; only the swimming branch of computeCalorie reads it,
   * after normalizeLevel.
   */
  int workoutLevel = 0;

  /**
   * The listeners are created once, so onStop removes the same instances that onStart added.
   */
  public CalorieTracker() {
    initListeners();
  }

  @Override
  public void onStop(SourceRegistry registry) {
    // Any source the registry returns as null is skipped.
    unregisterSources(
        registry.get(CalorieData.class),
        registry.get(DistanceDataPoint.class),
        registry.get(ExtraData.class));
  }

  private void initListeners() {
    calorieListener = new CalorieDataListener(this);
    distanceListener = new DistanceListener(this);
    extraListener = new ExtraDataListener(this);
  }

  public void setProfile(UserProfile userProfile) {
    profile = userProfile;
  }

  @Override
  public void accept(CalorieRecord record) {
    // Restore only raises the total. onStart sets it back to 0, so a restore counts only if it
    // runs after onStart. Minutes up to the record's time are charged already.
    if (calorieTotal < record.getCalorie()) {
      calorieTotal = record.getCalorie();
    }
    sportTime = record.timestamp;
  }

  @Override
  public void onStart(SourceRegistry registry) {
    registerSources(
        registry.get(CalorieData.class),
        registry.get(DistanceDataPoint.class),
        registry.get(ExtraData.class));
  }


  private void registerSources(DataSource<CalorieData> calorieSource,
                               DataSource<DistanceDataPoint> distanceSource,
                               DataSource<ExtraData> extraDataSource) {
    // Zeroing here means a total restored through accept before onStart is lost.
    calorieTotal = 0f;
    if (calorieSource != null) {
      calorieSource.addListener(calorieListener);
    }
    if (distanceSource != null) {
      distanceSource.addListener(distanceListener);
    }
    if (extraDataSource != null) {
      extraDataSource.addListener(extraListener);
    }
  }

  private void unregisterSources(DataSource<CalorieData> calorieSource,
                                 DataSource<DistanceDataPoint> distanceSource,
                                 DataSource<ExtraData> extraDataSource) {
    if (calorieSource != null) {
      calorieSource.removeListener(calorieListener);
    }
    if (extraDataSource != null) {
      extraDataSource.removeListener(extraListener);
    }
    if (distanceSource != null) {
      distanceSource.removeListener(distanceListener);
    }
  }

  void accumulateCalorie(DistanceDataPoint dist) {
    float speedKph = 0f;
    float timeMin = 0f;

    // Example: going from 500 m to 800 m over 60000 ms gives dt 60 s, speed 300 / 60 * 3.6 = 18
    // km/h, and 1 minute when nothing of it was charged yet.
    if (dist.getDistance() > 0) {
      float distanceDelta = dist.getDistance() - previousDistance.getDistance();
      long timeMillis = dist.timestamp - previousDistance.timestamp;
      float dt = timeMillis / 1000f;

      speedKph = (distanceDelta / dt) * 3.6f;
      // Minutes are charged from sportTime, up to which earlier ticks have charged them.
      timeMin = Math.max(0, dist.timestamp - sportTime) / 1000f / 60f;
    }  else {
      // With no movement, speed stays 0 and the minutes run from sportTime. For example, 30000 ms
      // gives 0.5 min.
      timeMin = (dist.timestamp - sportTime) / 1000f / 60f;
    }
    // With speed 0 the minutes are still charged, at whatever MET value MetCalculator returns for
    // speed 0.
    float calorie = computeCalorie(timeMin, speedKph);
    calorieTotal += calorie;
    // The record carries the sample's or tick's time, which is the sportTime the caller stores
    // next, so accept on this record later resumes charging from that point.
    dispatchData(new CalorieRecord(dist.timestamp, calorieTotal));
  }

  /**
   * Maps levels 1 to 4 to themselves and every other value, including negative ones, to 0 before
   * swimmingMet sees it.
   */
  private static int normalizeLevel(int level) {
    switch (level) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      default:
        return 0;
    }
  }

  private float computeCalorie(float timeMin, float speedKph) {
    float weight = profile.weight;
    // The negated comparison also catches NaN, not just zero and negative weights, and replaces
    // them with the default weight.
    if (!(weight > 0)) {
      weight = 80.7f;
    }

    float metsValue = 0;
    switch (profile.sportType) {
      case IndoorRunning:
      case AutoRunning:
      case OutdoorRunning:
        metsValue = MetCalculator.runningMet(speedKph);
        break;
      case AutoCycling:
      case OutdoorBike:
        metsValue = MetCalculator.cyclingMet(speedKph);
        break;
      case AutoSwimming:
      case Swimming:
        // Swimming takes speed in metres per second: the km/h figure is divided by 3.6, so 3.6
        // km/h becomes 1 m/s.
        metsValue = MetCalculator.swimmingMet(normalizeLevel(workoutLevel), speedKph / 3.6f);
        break;
      default:
        metsValue = MetCalculator.walkingMet(speedKph);
        break;
    }

    float calorie;
    calorie = MetCalculator.calories(timeMin, weight, metsValue);

    if (DebugFlags.isEnabled()) {
      Log2.d("fit.data.calorie",
          "getCalorieBurned for %s: weight %.2f, minutes %.2f, speed %.2f km/h, METs %.2f, calorie %.3f",
          profile.sportType.name(), weight, timeMin, speedKph, metsValue, calorie
      );
    }
    return calorie;
  }

}
