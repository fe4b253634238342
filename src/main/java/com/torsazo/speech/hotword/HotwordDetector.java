package com.torsazo.speech.hotword;

import com.torsazo.speech.audio.AudioOptions;

/**
 * Hotword detector interface.
 */
public interface HotwordDetector extends AudioOptions {

    /**
     * Told on each detection.
     */
    void setListener(HotwordListener listener);

    /**
     * Starts listening on the microphone.
     */
    void start();

    /**
     * Stops listening and releases the microphone.
     */
    void stop();
}
