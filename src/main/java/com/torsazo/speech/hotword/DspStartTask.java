/*
 * Runs on the detector's executor thread: waits for the previous stream to close, turns the DSP
 * recognizer off and back on, opens a new stream and blocks until a read returns data. A positive
 * count is reported to the listener only if detection is still on; any exception is logged only
 * while detecting is set.
 */
package com.torsazo.speech.hotword;

import android.util.Log;

import com.torsazo.speech.util.DebugLogger;

/**
 * Re-arms the DSP recognizer and waits for the hotword.
 */
class DspStartTask implements Runnable {

    private static final long CLOSE_WAIT_MS = 3000;

    final DspHotwordDetector detector;

    DspStartTask(DspHotwordDetector hotwordDetector) {
        detector = hotwordDetector;
    }

    @Override
    public void run() {
        try {
            if (detector.audioStream != null) {
                // A timeout throws, which lands in the catch below and is logged because
                // startDetection has just set detecting.
                if (!detector.audioStream.waitUntilClosed(CLOSE_WAIT_MS)) {
                    throw new RuntimeException("Cannot start moto hotword because previous audio input stream is not closed");
                }
            }
            DspHotwordDetector.setAudioParameter("dsp_recognizer=off");
            DspHotwordDetector.setAudioParameter("dsp_recognizer=on");
            detector.audioStream = detector.openAudioStream();
            byte[] buf = new byte[2];
            int totalNum;
            do {
                // The stream answers 0 while no audio has come yet.
                totalNum = detector.audioStream.read(buf);
            } while (totalNum == 0);
            // Tops an odd count up to an even one: a read of 1 takes one more byte and becomes 2,
            // while -1 takes one more byte and becomes 0.
            if (totalNum % 2 != 0) {
                detector.audioStream.read();
                totalNum++;
            }
            // After the step above only counts of 1 or 2 arrive here as positive, so end of stream
            // never reports.
            if (totalNum > 0) {
                // 打印热词已经唤醒
                if (detector.detecting) {
                    DebugLogger.debug("MotoHotwordDetector", "hotword is detected");
                    // Called on the executor thread; with no listener set this throws and the
                    // catch below handles it.
                    detector.listener.onHotwordDetected(0);
                }
            }
            // Cleared after each finished wait, so one start yields at most one report.
            detector.detecting = false;
        } catch (Exception e) {
            // Exceptions after stop cleared the flag, such as a read failing on the closed stream,
            // are dropped without logging.
            if (detector.detecting) {
                Log.e("DspHotwordRecognizer", "caught exception while waiting on hotword", e);
            }
        }
    }

}
