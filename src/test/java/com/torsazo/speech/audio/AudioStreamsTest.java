/*
 * Exercises the audio input streams: a bounded chunk queue, a microphone stream wrapped so a
 * caller can wait for it to close, and the RMS level helper. Each test reads the streams the way a
 * consumer would. For the microphone the test checks byte counts, not content.
 */
package com.torsazo.speech.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsazo.speech.util.AudioDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioStreamsTest {

    @Test
    public void queueSplitsChunksDropsWhenFullAndEndsWhenClosed() throws Exception {
        // The limit of 2 counts writes, not bytes. Chunks of three and two bytes both fit, and a
        // third write is refused with -1.
        QueueInputStream queue = new QueueInputStream(2);
        assertEquals(3, queue.write(new byte[]{1, 2, 3}));
        assertEquals(2, queue.write(new byte[]{4, 5}));
        assertEquals(-1, queue.write(new byte[]{6}));

        byte[] buf = new byte[2];
        assertEquals(2, queue.read(buf));
        assertArrayEquals(new byte[]{1, 2}, buf);
        byte[] rest = new byte[4];
        // One read can span chunks: the byte left over from the first chunk and the whole second
        // chunk come back together as 3.
        assertEquals(3, queue.read(rest));
        assertArrayEquals(new byte[]{3, 4, 5, 0}, rest);
        // Nothing queued: 0, not the end.
        assertEquals(0, queue.read(rest));
        queue.close();
        assertEquals(-1, queue.read(rest));
    }

    @Test
    public void microphoneStreamDeliversAudioUntilClosed() throws Exception {
        WaitableInputStream stream = new WaitableInputStream(BufferedMicInputStream.open(16000, 3200, null));
        assertFalse(stream.waitUntilClosed(10));
        byte[] buf = new byte[640];
        int total = 0;
        long end = System.currentTimeMillis() + 5000;
        // A read may return fewer bytes than asked, so the loop keeps an offset. It stops at 640
        // bytes or after five seconds, in which case the assert below reports the short count.
        while (total < buf.length && System.currentTimeMillis() < end) {
            total += stream.read(buf, total, buf.length - total);
        }
        assertEquals(640, total);
        stream.close();
        // The same short wait that failed while the stream was open succeeds after close(), and
        // reads then report the end.
        assertTrue(stream.waitUntilClosed(10));
        assertEquals(-1, stream.read(buf));
    }

    @Test
    public void levelOfSixteenBitSamples() {
        // Little-endian samples 3 and -4: sqrt((9 + 16) / 2).
        assertEquals(Math.sqrt(12.5), AudioDump.computeRms(new byte[]{3, 0, (byte) 0xFC, (byte) 0xFF}, 0, 4), 1e-6);
    }
}
