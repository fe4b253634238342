/*
 * Callback receiving a volume level as a float; the callers shown pass a dB value computed from an
 * RMS.
 */
package com.torsazo.speech.audio;

public interface VolumeListener {
    void onVolume(float level);
}
