/*
 * Relays RawDataWriter callbacks back into the RawDataCollector that owns it, reading and changing
 * that collector's package-visible fields directly. A finished file clears the upload-completed
 * flag and schedules the upload job. Session-ready hands the writer the stored record, profile and
 * ground truth. Stopped drops the writer, stops sensor collection and detaches from the session
 * state.
 */
package com.torsazo.fitness.service;

import lib.common.base.util.log.Log2;

import com.torsazo.fitness.notification.FitnessSettings;

import java.io.File;

class CollectorBridge implements RawDataCollector.CollectorCallback {

    final RawDataCollector owner;

    CollectorBridge(final RawDataCollector owner) {
        this.owner = owner;
    }

    @Override public void onFinished(final File dataFile) {
        Log2.info("fit.service.collector", "Collect finished and schedule upload job.");
        FitnessSettings.getInstance(owner.context).setRawDataUploadCompleted(false);
        RawDataUploadJobService.scheduleJob(owner.context);
    }

    @Override public void onSessionReady() {
        // The writer calls this from its own thread just before waiting on its summary latch.
        // setSummary releases that latch, so this call lets the writer finish the file.
        owner.writer.setSummary(owner.session, owner.profile, owner.groundTruth);
    }

    @Override public void onStopped() {
        owner.writer = null;
        // The writer could not start, stop collecting
        owner.stopCollecting();
        owner.sportSource.getStateObservable().removeObserver(owner.sessionListener);
    }
}
