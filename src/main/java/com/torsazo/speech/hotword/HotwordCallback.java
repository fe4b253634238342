package com.torsazo.speech.hotword;

/**
 * hotword callback interface.
 */
public interface HotwordCallback {

    /**
     * Signals completion only; no result or hotword type is passed.
     */
    void onComplete();

}
