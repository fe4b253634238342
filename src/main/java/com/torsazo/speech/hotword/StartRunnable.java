/*
 * Posted by DspHotwordDetector.start to its handler thread, where it calls startDetection.
 */
package com.torsazo.speech.hotword;

class StartRunnable implements Runnable {

    final DspHotwordDetector detector;

    StartRunnable(DspHotwordDetector hotwordDetector) {
        detector = hotwordDetector;
    }

    @Override
    public void run() {
        detector.startDetection();
    }
}
