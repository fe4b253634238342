/*
 * Base for GPS-tracked sessions. The constructor creates a GpsLocationProvider and a status
 * callback. onPrepare registers the calorie, distance, speed and heart-rate sources, then
 * registerSources adds the location recorder, the GPS status provider and a calibrated location
 * source and starts location updates. enterState ties location updates to session states,
 * attaching the status callback on preparing and removing it on stop. Status points come back
 * through that callback into handleGpsStatus, which restarts the location options after a recovery
 * from certain error statuses. The options passed to setLocationOptions are what the recorder and
 * the start and stop calls receive.
 */
package com.torsazo.fitness.session;

import android.content.Context;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.core.sport.location.LocationSourceListener;
import com.torsazo.fitness.location.CalibratedLocationProvider;
import com.torsazo.fitness.location.GpsLocationProvider;
import com.torsazo.fitness.location.SensorDataRecorder;
import com.torsazo.fitness.metrics.SpeedCalculator;
import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.CalorieRecord;
import com.torsazo.fitness.sport.metrics.DistanceDataPoint;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.LocationEvent;
import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.sport.metrics.SpeedRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.tracking.SportSampler;

import session.DataListener;
import session.Session;
import session.SessionState;

public abstract class OutdoorSession extends SportSession {
    /**
     * Serves two roles: it is registered as the GpsStatusDataPoint source, and it starts and stops
     * location with locationOptions.
     */
    private GpsLocationProvider locationManager;
    private LocationSourceListener locationOptions;

    private final DataListener<GpsStatusDataPoint> statusCallback;
    /**
     * Starts at 0 and is overwritten with every status handled, whether or not a restart happened.
     */
    private int lastGpsStatus = 0;

    public OutdoorSession(Context context, SportType sportType) {
        super(context, sportType);
        this.locationManager = new GpsLocationProvider(context);
        this.statusCallback = new SessionStatusCallback(this);
    }

    private void startLocationUpdates() {
        this.locationManager.startLocation(locationOptions);
    }

    private void stopLocationUpdates() {
        this.locationManager.stopLocation(locationOptions);
    }

    private CalibratedLocationProvider createLocationRequest() {
        CalibratedLocationProvider calibratedLocationProvider =
                new CalibratedLocationProvider();
        // Calibration is switched on before the provider is registered for LocationEvent.
        calibratedLocationProvider.setCalibrationEnabled(true);
        return calibratedLocationProvider;
    }

    private void restartLocation() {
        // Does nothing when no options were set; otherwise it stops and starts the same options
        // object.
        if (locationOptions != null) {
            locationOptions.stop();
            locationOptions.start();
        }
    }

    protected void registerSources(Session<SportDataPoint>.SessionContext registrar) {
        // createRecorder is overridable; AutoMotionSession's override keeps the recorder it
        // returns.
        registrar.register(LocationRecord.class, createRecorder(), false);
        registrar.register(GpsStatusDataPoint.class, this.locationManager, false);
        registrar.register(LocationEvent.class, createLocationRequest());
        // Location updates start as soon as sources are registered, before the session reaches
        // STARTED_STATE. enterState starts them again on STARTED.
        startLocationUpdates();
    }

    protected SensorDataRecorder createRecorder() {
        SensorDataRecorder recorder = new SensorDataRecorder();
        recorder.setSensor(locationOptions);
        return recorder;
    }

    public void setLocationOptions(LocationSourceListener locationOptions) {
        this.locationOptions = locationOptions;
    }

    @Override
    protected void onPrepare(Session<SportDataPoint>.SessionContext registrar) {
        registrar.register(CalorieData.class, new SportSampler());
        registrar.register(DistanceDataPoint.class, createDistanceTracker());
        registrar.register(SpeedRecord.class, new SpeedCalculator());
        registrar.register(CalorieRecord.class, createCalorieTracker());
        this.registerHeartRate(registrar);
        this.registerSources(registrar);
    }

    @Override
    protected boolean enterState(SessionState state) {
        // Preparing attaches the status callback. Started starts updates. Pausing stops them.
        // Stopped stops them and detaches the callback. Any other state, such as auto-pausing,
        // leaves updates as they are. The parent's enterState always runs and its result is
        // returned.
        if (state == Session.PREPARING_STATE) {
            this.locationManager.addListener(this.statusCallback);
        } else if (state == Session.STARTED_STATE) {
            this.startLocationUpdates();
        } else if (state == Session.PAUSING_STATE) {
            this.stopLocationUpdates();
        } else if (state == Session.STOPPED_STATE) {
            this.stopLocationUpdates();
            this.locationManager.removeListener(this.statusCallback);
        }
        return super.enterState(state);
    }

    void handleGpsStatus(GpsStatusDataPoint gpsStatusDataPoint) {
        // A restart needs three things: the previous status was an error by isErrorStatus, the new
        // one is not, and the previous code was 7 or 8. For example, a previous 7 followed by a
        // non-error status restarts when isErrorStatus(7) is true. A previous error other than 7
        // or 8 does not restart.
        boolean isGpsErrorStatus = GpsStatusDataPoint.isErrorStatus(gpsStatusDataPoint.statusCode);
        if (GpsStatusDataPoint.isErrorStatus(lastGpsStatus)
                && !isGpsErrorStatus
                && isGpsErrorStatus(lastGpsStatus)) {
            Log2.info(Session.logTag(), "GPS recovered from error status, restart location.");
            restartLocation();
        }
        lastGpsStatus = gpsStatusDataPoint.statusCode;
    }

    private boolean isGpsErrorStatus(int lastGpsStatus) {
        return lastGpsStatus == 7 ||
                lastGpsStatus == 8;
    }
}
