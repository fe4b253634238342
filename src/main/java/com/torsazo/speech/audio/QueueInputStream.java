/*
 * Byte stream fed with whole blocks through write and drained by reads of any length. Each write
 * stores a copy in a bounded blocking queue. Reads take from a leftover array first, then poll the
 * queue, splitting any block that does not fit and keeping its tail as the next leftover. A read
 * returns 0 when no block arrives within 10 ms, and -1 only after close with nothing copied.
 */
package com.torsazo.speech.audio;

import com.torsazo.speech.util.AudioDump;
import com.torsazo.speech.util.DebugLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class QueueInputStream extends InputStream {
    private BlockingQueue<byte[]> queue = null;
    private byte[] leftover = null;
    private boolean closed = false;
    private VolumeListener levelListener = null;

    public QueueInputStream(int maxSlice) {
        // maxSlice bounds the number of blocks, not bytes; write fails once that many are queued.
        this.queue = new LinkedBlockingQueue(maxSlice);
        this.closed = false;
    }

    private int readFromQueue(byte[] b, int off, int len) throws IOException {
        byte[] buf;
        int total = 0;
        // Serve from bytes left over by a previous read first
        if (this.leftover != null && this.leftover.length >= len) {
            System.arraycopy(this.leftover, 0, b, off, len);
            buf = new byte[(this.leftover.length - len)];
            System.arraycopy(this.leftover, len, buf, 0, buf.length);
            this.leftover = buf;
            return len;
        }
        // Example: a 100-byte leftover and len 320 copies 100, then a 320-byte block fills the
        // other 220 and its last 100 bytes become the new leftover.
        if (this.leftover != null && this.leftover.length < len) {
            System.arraycopy(this.leftover, 0, b, off, this.leftover.length);
            total = 0 + this.leftover.length;
            this.leftover = null;
        }
        while (total < len) {
            if (this.closed) {
                // Bytes already copied from the leftover are still returned.
                return total > 0 ? total : -1;
            }
            try {
                // Waits at most 10 ms for a block, so a read returns promptly instead of blocking
                // until data arrives.
                buf = this.queue.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                DebugLogger.error("BlockingQueue", "interrupted while polling", e);
                buf = null;
            }
            if (buf == null) {
                // 0 rather than -1 signals that no data is available yet while the stream is still
                // open.
                return total > 0 ? total : 0;
            } else if (total + buf.length > len) {
                // Keep the tail that does not fit; total + buf.length - len is how far the block
                // overruns the request.
                this.leftover = new byte[((total + buf.length) - len)];
                System.arraycopy(buf, buf.length - this.leftover.length, this.leftover, 0, this.leftover.length);
                System.arraycopy(buf, 0, b, off + total, buf.length - this.leftover.length);
                return len;
            } else {
                System.arraycopy(buf, 0, b, off + total, buf.length);
                total += buf.length;
            }
        }
        return total;
    }

    public void close() {
        this.closed = true;
    }

    public int read() {
        // Only block reads are supported.
        throw new UnsupportedOperationException("Single-byte read not supported");
    }

    public int write(byte[] buf) {
        // Copy so the caller may reuse its array after write returns.
        byte[] ele = Arrays.copyOf(buf, buf.length);
        // offer does not block: with the queue full it fails, this method returns -1 and the block
        // is dropped.
        if (this.queue.offer(ele)) {
            return ele.length;
        }
        return -1;
    }

    public int read(byte[] buf) throws IOException {
        return read(buf, 0, buf.length);
    }

    public int read(byte[] buf, int offset, int len) throws IOException {
        int nRead = readFromQueue(buf, offset, len);
        // Volume is reported only for reads that returned bytes, and only if a listener is set.
        if (!(this.levelListener == null || nRead <= 0)) {
            this.levelListener.onVolume(AudioDump.computeDbLevel(AudioDump.computeRms(buf, offset, nRead)));
        }
        return nRead;
    }
}
