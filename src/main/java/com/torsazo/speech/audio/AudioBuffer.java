/*
 * Byte buffer sized at construction, 96000 bytes by default, with read, write and mark indices
 * starting at 0, 0 and -1.
 */
package com.torsazo.speech.audio;

public class AudioBuffer {
    public int size;
    private byte[] bytes;
    private int readIndex = 0;
    private int writeIndex = 0;
    private int markIndex = -1;

    public AudioBuffer() {
        this(96000);
    }

    public AudioBuffer(int max) {
        size = max;
        bytes = new byte[size];
    }
}
