/*
 * Keeps SportDataUpdater.sportRecord pointing at the most recent SportRecord so StateCallback can
 * apply it to the summary when the session stops.
 */
package com.torsazo.fitness.service;

import lib.common.fit.core.data.LiveValue;
import lib.common.fit.core.data.ValueListener;
import com.torsazo.fitness.sport.metrics.SportRecord;

class SummaryUpdater implements ValueListener<SportRecord> {
    final SportDataUpdater target;

    SummaryUpdater(SportDataUpdater target) {
        this.target = target;
    }

    @Override
    public void onValueChanged(LiveValue<SportRecord> sender, SportRecord data) {
        target.sportRecord = data;
    }
}
