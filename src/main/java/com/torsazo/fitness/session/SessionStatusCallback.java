/*
 * Listener that OutdoorSession attaches to its GPS provider. Each status point is first dispatched
 * through the session like any other data, then passed to handleGpsStatus. Errors are forwarded to
 * dispatchError.
 */
package com.torsazo.fitness.session;

import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;

import session.DataListener;
import session.DataSource;

class SessionStatusCallback implements DataListener<GpsStatusDataPoint> {
    final OutdoorSession owner;

    SessionStatusCallback(OutdoorSession owner) {
        this.owner = owner;
    }

    @Override
    public void onData(DataSource<GpsStatusDataPoint> dataSource, GpsStatusDataPoint data) {
        owner.dispatchData(data);
        owner.handleGpsStatus(data);
    }

    @Override
    public void onError(DataSource<GpsStatusDataPoint> dataSource, Throwable error) {
        owner.dispatchError(error);
    }
}
