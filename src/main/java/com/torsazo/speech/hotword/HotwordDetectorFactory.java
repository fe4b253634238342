package com.torsazo.speech.hotword;

/**
 * Factory class that returns a hotword detector.
 */
public class HotwordDetectorFactory {

    /**
     * Create a hotword detector.
     *
     * @return hotword detector
     */
    public static HotwordDetector create(String hotwordType) {
        // Matching is exact and case-sensitive; a null type throws NullPointerException before any
        // branch.
        if (hotwordType.equals("HOTWORD_DSP")) {
            return new DspHotwordDetector();
        } else if (hotwordType.equals("HOTWORD_AP")) {
            return new AudioHotwordDetector();
        } else {
            // Any other string fails here instead of returning null.
            throw new RuntimeException("Unknown hotword type " + hotwordType);
        }
    }

}
