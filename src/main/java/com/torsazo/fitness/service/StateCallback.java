/*
 * Pushes session stage changes into a SportDataUpdater's announcer, doing nothing for offline
 * records. On Stopped it first applies the latest SportRecord, kept by SummaryUpdater, to the
 * summary, so the announcer receives the final figures along with the stage.
 */
package com.torsazo.fitness.service;

import lib.common.fit.core.data.LiveValue;
import lib.common.fit.core.data.ValueListener;
import session.SessionStage;
import session.SessionState;

class StateCallback implements ValueListener<SessionState> {
    final SportDataUpdater target;

    StateCallback(SportDataUpdater target) {
        this.target = target;
    }

    @Override
    public void onValueChanged(LiveValue<SessionState> sender, SessionState sessionState) {
        if (target.isOfflineRecord()) {
            return;
        }

        if (sessionState.stage == SessionStage.Stopped) {
            target.summary.applySummary(target.sportRecord);
        }

        // The summary is handed over before the stage on every change, not only on Stopped.
        target.announcer.setSummary(target.summary);

        target.announcer.setState(sessionState.stage);
    }
}
