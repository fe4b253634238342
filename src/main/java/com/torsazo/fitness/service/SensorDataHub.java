/*
 * Feeds a McuStateReporter from a sport session and its tracker. start resets the reporter and
 * sets the sport type. It then adds to one subscription group a task that runs connect, plus
 * bindings for the session stage, the tracker's GPS status and its track points. stop clears that
 * group, which ends all four subscriptions.
 */
package com.torsazo.fitness.service;

import android.content.Context;

import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import common.core.health.client.stream.Tasks;

import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.session.SportSession;
import com.torsazo.fitness.session.SportSessionTracker;

/**
 * Forwards session updates to the state reporter.
 */
class SensorDataHub {

    private McuStateReporter reporter;
    private SubscriptionGroup subscriptions = new SubscriptionGroup();

    SensorDataHub(final Context ctx) {
        reporter = new McuStateReporter(ctx);
    }

    void start(final SportSession session, final SportSessionTracker tracker) {
        // Disconnecting and clearing first lets start be called again without keeping an earlier
        // connection or doubling the bindings.
        reporter.disconnect();
        reporter.setSportType(session.getSportType());

        subscriptions.clear();
        subscriptions.add(Tasks.fromRunnable(reporter::connect));
        subscriptions.add(ObservableBinder.bind(session.getStateObservable(),
                (__, state) -> reporter.setSportStatus(state.stage)));
        subscriptions.add(ObservableBinder.bind(tracker.getStatusSubject(),
                (__, status) -> reporter.setGpsStatus(status.statusCode)));
        subscriptions.add(ObservableBinder.bind(tracker.getPointSubject(),
                (__, event) -> {
                    final SportPoint point = event.track;
                    // Points with a negative sequence are not forwarded to the reporter.
                    if (point.sequence < 0) {
                        return;
                    }
                    reporter.onFitnessData(point);
                }
        ));
    }

    void stop() {
        subscriptions.clear();
    }
}
