/*
 * Reports analytics events from session state and GPS status changes. The two listener fields are
 * to be attached to the GPS status and session state LiveValues. GPS updates only record the
 * latest status code as the phase. Each state change first checks for a Preparing-to-Started
 * transition, reported as "fitness_start", then runs the GPS lock timing, and only then stores the
 * new state, since reportFitnessStart compares against the previous one.
 */
package com.torsazo.fitness.service;

import android.content.Context;
import android.os.SystemClock;

import app.track.TrackEvent;
import lib.common.fit.core.data.ValueListener;
import session.Session;
import session.SessionStage;
import session.SessionState;
import lib.common.fit.core.support.CompanionLink;

import com.torsazo.fitness.App;
import com.torsazo.fitness.core.type.SportTypeNames;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.tracking.SportLogTracker;

class SessionStateTracker {
    /**
     * Starts at INIT_STATE so the first state change has a previous stage to compare against.
     */
    private SessionState state = Session.INIT_STATE;
    private int phase = 0;
    /**
     * elapsedRealtime stamp of when locking began; 0 means no timing is in progress.
     */
    private long lockStartTime = 0L;
    private final Context context;

    final ValueListener<GpsStatusDataPoint> gpsStatusListener = (sender, data) -> {
        setPhase(data.statusCode);
    };

    final ValueListener<SessionState> stateListener = (sender, data) -> {
        onStateChanged(data);
    };

    SessionStateTracker(Context context) {
        this.context = context;
    }

    /**
     * Works on the last GPS status code: phase 1 during Preparing stamps the start, phase 3 with a
     * stamp reports the elapsed time once and clears the stamp, and any other phase clears it too.
     */
    private void reportGpsLockTime(SessionState newState) {
        // Stopped and initial states leave both the phase and the stamp untouched.
        if (newState == Session.STOPPED_STATE || newState == Session.INIT_STATE) {
            return;
        }

        boolean useFusedGps = CompanionLink.getInstance().isFusedGpsEnabled();

        if (phase == 3 && lockStartTime > 0) {
            boolean offline = FitnessSettings.getInstance(context).isGpsPreparedAloneFirst();

            // Example: stamp 10,000 ms, then a state change at 25,500 ms with phase 3 reports
            // 15,500 ms. Timing ends only on a state change, not on the GPS update itself.
            long duration = SystemClock.elapsedRealtime() - lockStartTime;

            TrackEvent.NumberEventBuilder builder = SportLogTracker.getInstance()
                    .getConfig()
                    .numberBuilder();
            builder.setKey(useFusedGps ? "fused_gps_lock_time" : "gps_lock_time");
            builder.setValue(duration);
            builder.setLabel(SportTypeNames.offlineLabel(offline));
            builder.track();
            lockStartTime = 0L;

            // Clearing the setting means later reports pass false to offlineLabel.
            if (offline) {
                FitnessSettings.getInstance(App.getInstance().getApplicationContext())
                        .setGpsPreparedAloneFirst(!offline);
            }
        } else if (phase == 1) {
            // Each Preparing state change while phase is 1 moves the stamp forward to that change.
            if (newState.stage == SessionStage.Preparing) {
                lockStartTime = SystemClock.elapsedRealtime();
            }
        } else {
            lockStartTime = 0L;
        }
    }

    private void setPhase(int newPhase) {
        phase = newPhase;
    }

    private void onStateChanged(SessionState newState) {
        reportFitnessStart(state, newState);
        reportGpsLockTime(newState);
        state = newState;
    }

    private void reportFitnessStart(SessionState last, SessionState newState) {
        // Fires only on the move from a Preparing stage to exactly STARTED_STATE, compared by
        // reference.
        if (last.stage != SessionStage.Preparing || newState != Session.STARTED_STATE) {
            return;
        }

        boolean useFusedGps = CompanionLink.getInstance().isFusedGpsEnabled();

        TrackEvent.SimpleEventBuilder builder = SportLogTracker.getInstance().getConfig().simpleBuilder();
        builder.setKey("fitness_start");
        // gpsSourceLabel receives true when fused GPS is off.
        builder.setLabel(SportTypeNames.gpsSourceLabel(!useFusedGps));
        builder.track();
    }
}
