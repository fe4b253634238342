/*
 * Calls must go begin, then any number of writes, then finish. finish releases the stream, so
 * writing again needs a new begin.
 */
package com.torsazo.fitness.notification;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Base64-encodes a byte stream chunk by chunk onto an output stream, without line breaks, so a
 * file can be embedded in a JSON string without being held in memory. Bytes that do not fill a
 * group of three wait for the next write or for {@link #finish()}, which pads them. The output
 * stream is never closed here.
 */
public class StreamEncoder {
    private final Base64.Encoder encoder = Base64.getEncoder();
    private final byte[] pending = new byte[3];
    private int pendingCount;
    private OutputStream out;

    public void begin(OutputStream out) {
        this.out = out;
        this.pendingCount = 0;
    }

    public void write(byte[] data, int offset, int length) throws IOException {
        int end = offset + length;
        // Tops up a partly filled group first, so output stays aligned to three-byte groups and no
        // padding appears mid-stream.
        while (pendingCount > 0 && pendingCount < 3 && offset < end) {
            pending[pendingCount++] = data[offset++];
        }
        if (pendingCount == 3) {
            out.write(encoder.encode(pending));
            pendingCount = 0;
        }
        // With 1 byte pending, writing 7 bytes moves 2 into pending and emits 4 characters. It
        // then encodes the next 3 into 4 more characters and keeps the last 2 pending.
        int whole = (end - offset) / 3 * 3;
        if (whole > 0) {
            byte[] chunk = new byte[whole];
            System.arraycopy(data, offset, chunk, 0, whole);
            out.write(encoder.encode(chunk));
            offset += whole;
        }
        while (offset < end) {
            pending[pendingCount++] = data[offset++];
        }
    }

    /**
     * Writes the last, padded group. The encoder can then begin on another stream.
     */
    public void finish() throws IOException {
        // Fewer than three bytes encode with = padding; for example, 2 bytes give 3 characters and
        // one =.
        if (pendingCount > 0) {
            byte[] rest = new byte[pendingCount];
            System.arraycopy(pending, 0, rest, 0, pendingCount);
            out.write(encoder.encode(rest));
            pendingCount = 0;
        }
        out.flush();
        out = null;
    }
}
