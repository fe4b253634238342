/*
 * Runnable that Recognizer.stop queues on the recognizer's single-thread executor, so
 * releasePending runs there after any tasks queued earlier.
 */
package com.torsazo.speech;

import com.torsazo.speech.util.DebugLogger;

class CancelRecognitionTask implements Runnable {
    final Recognizer recognizer;

    CancelRecognitionTask(Recognizer recognizer) {

        this.recognizer = recognizer;
    }

    @Override
    public void run() {
        DebugLogger.info("[SpeechSDK]Recognizer",  "cancelRecognitionTask");
        recognizer.releasePending();
    }
}
