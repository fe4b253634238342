/*
 * Tracks whether this object holds transient, duckable audio focus on the music stream, and which
 * callback hears focus changes. requestFocus asks the system only while focusGranted is false.
 * AudioFocusListener then updates focusGranted and ducked and notifies the callback. abandonFocus
 * drops the callback, gives focus back and clears focusGranted.
 */
package com.torsazo.fitness.speech;

import android.content.Context;
import android.media.AudioManager;

import lib.common.base.util.log.Log2;

/**
 * {@link AudioManager} wrapper, request audio focus and store the callback
 */
public class AudioFocusManager {
    private final AudioManager audioManager;
    /**
     * Starts false and is never set here, so log() writes nothing.
     */
    private boolean debug = false;
    /**
     * Set only when a request is granted; a request made while focus is already held keeps the
     * earlier callback.
     */
    AudioFocusCallback callback;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Shared with AudioFocusListener, which updates both flags on focus changes.
     */
    boolean focusGranted;
    boolean ducked;

    /**
     * The same listener object is passed to request and abandon, so the abandon matches the
     * earlier request.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioFocusListener(this);

    public boolean requestFocus(AudioFocusCallback cbk) {
        // While focus is held this returns true without a system call and ignores cbk.
        if (!focusGranted) {
            // request audio focus
            int result = audioManager.requestAudioFocus(focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // we got the audio focus
                focusGranted = true;
                this.callback = cbk;

                Log2.i("fit.tts.audio.focus", "Audio focus got.");
                return true;
            } else {
                Log2.i("fit.tts.audio.focus", "Failed to get audio focus.");
                return false;
            }
        } else {
            return true;
        }
    }

    public interface AudioFocusCallback {
        void onFocusChanged(boolean gained);
    }

    public void abandonFocus() {
        Log2.i("fit.tts.audio.focus", "abandonAudioFocus");
        // The callback is cleared first, so no focus change after this point reaches it.
        callback = null;
        audioManager.abandonAudioFocus(focusChangeListener);
        focusGranted = false;
    }

    void log(String msg) {
        if (debug) {
            Log2.i("fit.tts.audio.focus", msg);
        }

    }
}
