/*
 * Holds a volatile cancellation flag that cancel sets to true, so other threads see the write.
 */
package com.torsazo.speech;

import com.torsazo.speech.audio.AudioListener;

public class Canceller implements Cancellable, AudioListener {
    private static final String TAG = ("[SpeechSDK]" + Canceller.class.getSimpleName());
    private volatile boolean cancelled;

    public void cancel() {
        this.cancelled = true;
    }
}
