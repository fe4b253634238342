/*
 * Stores the latest SportRecord in the broadcaster and restarts the 100 ms UpdateTask delay. A
 * summary change alone sends nothing, since UpdateTask checks only the stage, but it pushes back a
 * pending stage broadcast so a Stopped broadcast carries the newest summary.
 */
package com.torsazo.fitness.service;

import lib.common.fit.core.data.LiveValue;
import lib.common.fit.core.data.ValueListener;
import com.torsazo.fitness.sport.metrics.SportRecord;

class SummaryCallback implements ValueListener<SportRecord> {
    final SessionStatusBroadcaster owner;

    SummaryCallback(SessionStatusBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public void onValueChanged(LiveValue<SportRecord> sender, SportRecord data) {
        owner.summary = data;

        owner.handler.removeCallbacks(owner.updateTask);
        owner.handler.postDelayed(owner.updateTask, 100);
    }
}
