/*
 * Runnable that SpeechService.onUnbind queues on its init executor to release the service's model
 * loader with the application context.
 */
package com.torsazo.speech;

class ModelInitTask implements Runnable {
    final SpeechService service;

    ModelInitTask(SpeechService service) {
        this.service = service;
    }

    @Override
    public void run() {
        this.service.modelLoader.release(this.service.getApplicationContext());
    }

}
