/*
 * Keeps one volatile flag, true from construction until perform clears it; volatile makes the
 * cleared value visible to every thread.
 */
package com.torsazo.speech.engine;

/**
 * Voice activity detection of the recognizer. {@link #perform()} ends detection and drops its
 * state; the engine detects nothing afterwards.
 */
public class VadEngine {
    private volatile boolean active = true;

    public void perform() {
        active = false;
    }
}
