/*
 * Records the session stage for a SessionStatusBroadcaster and schedules its delayed UpdateTask.
 */
package com.torsazo.fitness.service;

import lib.common.fit.core.data.LiveValue;
import lib.common.fit.core.data.ValueListener;
import session.SessionState;

class StatusCallback implements ValueListener<SessionState> {
    final SessionStatusBroadcaster owner;

    StatusCallback(SessionStatusBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(LiveValue<SessionState> sender, SessionState data) {
        // Updates that keep the same stage return here, so they neither change the state nor
        // restart the delay.
        if (owner.newState == data.stage) {
            return;
        }
        owner.newState = data.stage;

        // Removing before posting restarts the 100 ms delay. If the stage flips twice within it,
        // only the final stage is sent, and nothing is sent if that equals lastState.
        owner.handler.removeCallbacks(owner.updateTask);
        owner.handler.postDelayed(owner.updateTask, 100);
    }
}
