/*
 * Posted by ModelUpdateManager.release so that cancelJobs runs on the main thread.
 */
package com.torsazo.speech.model;

class CancelJobRunnable implements Runnable {

    final ModelUpdateManager manager;

    CancelJobRunnable(ModelUpdateManager updateManager) {
        manager = updateManager;
    }

    @Override
    public void run() {
        manager.cancelJobs();
    }
}
