/*
 * Opens the microphone at the given rate with a buffer no smaller than the platform's minimum. It
 * fails at once if the recorder did not initialize, and passes reads and shutdown to the one
 * AudioRecord it owns.
 */
package com.torsazo.speech.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records 16-bit mono PCM from the microphone. Recording starts on construction.
 */
class AudioRecorder {
    private final AudioRecord record;

    /**
     * Throws IllegalStateException when the microphone cannot be opened.
     */
    AudioRecorder(int sampleRate, int bufferSize) {
        int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Example: asking for 1024 bytes where the minimum is 3840 gives a 3840-byte buffer.
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(bufferSize, minSize));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            // Released before throwing, since the caller never gets an object on which to call
            // close.
            record.release();
            throw new IllegalStateException("Microphone not available");
        }
        record.startRecording();
    }

    /**
     * Blocks until some bytes are read; returns their count.
     */
    int read(byte[] buffer, int offset, int length) throws IOException {
        int count = record.read(buffer, offset, length);
        // Negative results are AudioRecord error codes; zero is returned as a count.
        if (count < 0) {
            throw new IOException("Microphone read failed: " + count);
        }
        return count;
    }

    void close() {
        // stop only applies while recording; release runs either way.
        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            record.stop();
        }
        record.release();
    }
}
