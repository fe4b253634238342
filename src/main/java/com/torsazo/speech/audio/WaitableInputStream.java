/*
 * Wrapper that forwards all reads to another AudioInputStream and lets a thread block until the
 * stream has been closed. close closes the delegate, marks the wrapper closed and notifies the
 * monitor. waitUntilClosed waits on that monitor up to a timeout and reports whether close
 * happened in time.
 */
package com.torsazo.speech.audio;

import android.util.Log;

import com.torsazo.speech.util.DebugLogger;

import java.io.IOException;

public class WaitableInputStream extends AudioInputStream {
    private AudioInputStream delegate;
    private final Object monitor = new Object();
    private boolean closed = false;

    public WaitableInputStream(AudioInputStream delegate) {
        this.delegate = delegate;
    }

    public void close() throws IOException {
        DebugLogger.debug("IsClosedInputStream", "close()");
        synchronized (this.monitor) {
            if (this.closed) {
                // A repeated close only logs a warning; the delegate is still closed again.
                Log.w("IsClosedInputStream", "tried to close more than once");
            }
            // If the delegate's close throws, closed stays false and no waiter is woken.
            this.delegate.close();
            this.closed = true;
            // notify wakes one waiter; any others wake at their deadline and then see closed set.
            this.monitor.notify();
        }
    }

    /**
     * Returns true at once if already closed; otherwise waits until end = start + timeout, e.g.
     * 500 ms after entry for a timeout of 500, and returns the closed flag.
     */
    public boolean waitUntilClosed(long timeout) {
        synchronized (this.monitor) {
            if (this.closed) {
                return true;
            }
            long start = System.currentTimeMillis();
            long end = start + timeout;
            while (!this.closed && System.currentTimeMillis() < end) {
                long remaining = end - System.currentTimeMillis();
                // wait(0) would block without a time limit
                if (remaining <= 0) {
                    break;
                }
                try {
                    this.monitor.wait(remaining);
                } catch (InterruptedException e) {
                    // An interrupt is swallowed and the loop continues until close or the
                    // deadline.
                    DebugLogger.debug("IsClosedInputStream", "ignore, keep waiting");
                }
            }
            DebugLogger.debug("IsClosedInputStream", "blocked for " + (System.currentTimeMillis() - start) + " and isClosed=" + this.closed);
            return this.closed;
        }
    }

    public int read() throws IOException {
        return this.delegate.read();
    }

    public int read(byte[] buf) throws IOException {
        return this.delegate.read(buf);
    }

    public int read(byte[] buf, int off, int len) throws IOException {
        return this.delegate.read(buf, off, len);
    }
}
