/*
 * Relays location records from the registry's LocationRecord source to its own listeners as
 * LocationEvent objects, optionally running each through a LocationCalibrator first. onStart
 * subscribes to that source and resets the calibrator and the timestamp gate, and onStop
 * unsubscribes. setCalibrationEnabled chooses which path onData takes. Errors from the source are
 * forwarded unchanged.
 */
package com.torsazo.fitness.location;

import session.DataListener;
import session.DataSource;
import session.RegistryAwareSource;
import session.SourceRegistry;
import lib.common.sport.core.support.debug.DebugFlags;
import lib.common.base.util.log.Log2;

import com.torsazo.fitness.core.sport.gps.LocationCalibrator;
import com.torsazo.fitness.sport.metrics.LocationEvent;
import com.torsazo.fitness.sport.metrics.LocationRecord;

/**
 * Location provider;
 */
public class CalibratedLocationProvider extends RegistryAwareSource<LocationEvent> implements DataListener<LocationRecord> {

    private final LocationCalibrator calibrator = new LocationCalibrator();

    /**
     * Timestamp of the last calibrated record; set to 0 in onStart and updated only on the
     * calibrated path.
     */
    private long lastEmittedTime;

    private boolean calibrationEnabled;

    @Override
    public void onStop(SourceRegistry registry) {
        DataSource<LocationRecord> provider = registry.get(LocationRecord.class);
        if (provider != null) {
            provider.removeListener(this);
        }
    }

    public void setCalibrationEnabled(boolean enabled) {
        this.calibrationEnabled = enabled;
    }

    @Override
    public void onStart(SourceRegistry registry) {
        // With no LocationRecord source registered, nothing is subscribed and no data arrives, but
        // the calibrator is still reset.
        DataSource<LocationRecord> provider = registry.get(LocationRecord.class);
        if (provider != null) {
            provider.addListener(this);
        }

        this.calibrator.reset();
        this.lastEmittedTime = 0L;
    }

    @Override
    public void onData(DataSource<LocationRecord> source, LocationRecord location) {
        // The direct path forwards every record, including repeated or older timestamps, and
        // leaves lastEmittedTime untouched.
        if (!this.calibrationEnabled) {
            if (DebugFlags.isEnabled()) {
                Log2.debug("fit.core.loc.calibrated", "direct location %s", location);
            }
            this.dispatchData(new LocationEvent(location));
            return;
        }

        // Only strictly newer records reach the calibrator; for timestamps 1000, 1000, 900, 2000,
        // only 1000 and 2000 are emitted.
        if (location.timestamp > this.lastEmittedTime) {
            LocationRecord calibrated = this.calibrator.calibrate(location);
            this.lastEmittedTime = location.timestamp;
            if (DebugFlags.isEnabled()) {
                Log2.debug("fit.core.loc.calibrated", "calibrated location %s", calibrated);
            }
            LocationEvent event = new LocationEvent(calibrated);
            this.dispatchData(event);
        }
    }

    @Override
    public void onError(DataSource<LocationRecord> source, Throwable error) {
        this.dispatchError(error);
    }
}
