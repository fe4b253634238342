package com.torsazo.speech.hotword;

import com.torsazo.speech.audio.AudioOptions;

/**
 * Hotword detector interface.
 */
public interface HotwordDetector extends AudioOptions {
}
