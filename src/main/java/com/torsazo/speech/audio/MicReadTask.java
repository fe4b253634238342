/*
 * Background loop that pulls fixed 320-byte blocks from the stream's recorder and queues a copy of
 * each, until the stream is closed or the recorder reports a negative count. Reading happens under
 * the stream's lock, so close cannot release the recorder mid-block. The volume callback and the
 * queue write happen after the lock is released.
 */
package com.torsazo.speech.audio;

import com.torsazo.speech.util.AudioDump;
import com.torsazo.speech.util.DebugLogger;

import java.io.IOException;

class MicReadTask implements Runnable {
    final BufferedMicInputStream stream;

    MicReadTask(BufferedMicInputStream stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        try {
            byte[] temp = new byte[320];
            // Checked here and again inside the lock, because close may set it while this thread
            // waits for the lock.
            while (!this.stream.closed) {
                this.stream.lock.lock();
                try {
                    if (this.stream.closed) {
                        return;
                    }
                    // Fill a whole block before handing it to the queue
                    int nRead = 0;
                    while (nRead < temp.length) {
                        int rc = this.stream.recorder.read(temp, nRead, temp.length - nRead);
                        if (rc >= 0) {
                            nRead += rc;
                        } else {
                            // A negative count ends the loop through the catch below, which
                            // closes the queue.
                            throw new IOException("mInputStream read EOF");
                        }
                    }
                } finally {
                    this.stream.lock.unlock();
                }
                if (this.stream.levelListener != null) {
                    // Volume is computed from the RMS of the whole block and converted to a dB
                    // level.
                    this.stream.levelListener.onVolume(AudioDump.computeDbLevel(AudioDump.computeRms(temp, 0, temp.length)));
                }
                // The queue copies the block, so temp can be reused next pass; a full queue makes
                // write return -1 and this block is not queued.
                this.stream.queue.write(temp);
            }
        } catch (IOException e) {
            // Closing the queue makes readers return -1 instead of 0 once no leftover bytes
            // remain.
            this.stream.queue.close();
            DebugLogger.error("[SpeechSDK]BufferedMicphoneInputStream", "IOException ", e);
        }
    }
}
