package com.torsazo.fitness.speech;

import com.torsazo.fitness.service.SpeechAnnouncer;

import java.util.List;

/**
 * Base for players. Subclasses report the end of playback through completionListener.
 */
public abstract class BaseTtsPlayer {
    protected SpeechAnnouncer.StopListener completionListener;

    /**
     * Sets the listener notified when playback stops.
     * Pass null to remove the listener.
     */
    public void setCompletionListener(SpeechAnnouncer.StopListener listener) {
        this.completionListener = listener;
    }

    public abstract void play(List<Integer> ids);

    public abstract void stop();

    public abstract boolean isPlaying();
}
