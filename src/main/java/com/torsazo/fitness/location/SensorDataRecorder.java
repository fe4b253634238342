/*
 * Relays location fixes from a LocationSourceListener as session data while the session is
 * Running. Prepare, start and resume start the sensor; pause and auto-pause keep it on for ten
 * more minutes when fixes have arrived since it started and stop it at once otherwise; stop ends
 * it immediately. The running flag tracks whether a fix has arrived, and firstFixPending marks the
 * first fix after onStart as resumed.
 */
package com.torsazo.fitness.location;

import android.os.Handler;

import com.torsazo.fitness.sport.metrics.LocationRecord;
import com.torsazo.fitness.core.sport.location.LocationCallback;
import com.torsazo.fitness.core.sport.location.LocationSourceListener;
import com.torsazo.fitness.core.data.source.error.LocationUnavailableError;
import com.torsazo.fitness.core.data.source.error.StartFailedError;

import session.PausableSource;
import session.SessionStage;

public class SensorDataRecorder extends PausableSource<LocationRecord>
        implements LocationCallback {
    /**
     * A single instance, so removeCallbacks can cancel a pending delayed stop.
     */
    private final Runnable stopTask = () -> {
        this.stopSensor();
    };
    private LocationSourceListener sensor;
    private final Handler handler;
    /**
     * Set by a fix in the Running stage and cleared when the sensor is started or stopped.
     */
    private boolean running;
    private boolean firstFixPending;

    public SensorDataRecorder() {
        this.running = false;
        this.firstFixPending = false;
        this.handler = new Handler();
    }

    private void startSensor() {
        // Cancels any pending delayed stop, so a resume within ten minutes keeps the same sensor
        // session.
        this.handler.removeCallbacks(this.stopTask);
        boolean started = false;
        if (this.sensor != null) {
            if (!this.sensor.isStarted()) {
                this.running = false;
                started = this.sensor.start();
            }
            else {
                // An already started sensor counts as success and keeps its running flag.
                started = true;
            }
        }
        // A null sensor also ends here and reports StartFailedError.
        if (!started) {
            this.dispatchError(new StartFailedError());
        }
    }

    private void stopSensor() {
        this.handler.removeCallbacks(this.stopTask);
        if (this.sensor != null && this.sensor.isStarted()) {
            this.sensor.stop();
            this.running = false;
        }
    }

    private void rescheduleStop() {
        if (this.running) {
            // Keep the sensor running for ten more minutes before stopping it.
            this.handler.removeCallbacks(this.stopTask);
            this.handler.postDelayed(this.stopTask, 600000L);
        }
        else {
            // No fix arrived since the sensor started, so there is nothing to keep warm and it
            // stops now.
            this.stopSensor();
        }
    }

    /**
     * Passing the current sensor does nothing; otherwise the listener moves to the new sensor, and
     * it is started if the stage is Running or Preparing.
     */
    public void setSensor(LocationSourceListener sensor) {
        if (this.sensor == sensor) {
            return;
        }
        if (this.sensor != null) {
            this.sensor.removeListener(this);
        }
        this.sensor = sensor;
        if (this.sensor != null) {
            this.sensor.addListener(this);
        }
        SessionStage sessionStage = this.getStage();
        if (sessionStage == SessionStage.Running || sessionStage == SessionStage.Preparing) {
            this.startSensor();
        }
    }

    @Override
    public void onError() {
        this.dispatchError(new LocationUnavailableError());
    }

    @Override
    public void onLocation(LocationRecord location) {
        SessionStage sessionStage = this.getStage();
        if (sessionStage == SessionStage.Running) {
            this.running = true;
            // Sets the flag on the incoming record itself before copying it, so only the first fix
            // after onStart carries resumed true.
            location.resumed = this.firstFixPending;
            // Dispatches a copy whose time comes from getTime applied to the fix's timestamp.
            this.dispatchData(new LocationRecord(location, this.getTime(location.timestamp)));
            this.firstFixPending = false;
        }
    }

    @Override
    protected void onAutoPause() {
        this.rescheduleStop();
    }

    @Override
    public void onPause() {
        this.rescheduleStop();
    }

    @Override
    public void onPrepare() {
        this.startSensor();
    }

    @Override
    public void onStart() {
        this.firstFixPending = true;
        this.startSensor();
    }

    @Override
    public void onResume() {
        this.startSensor();
    }

    @Override
    public void onStop() {
        this.stopSensor();
    }
}
