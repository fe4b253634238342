/*
 * Turns platform audio focus changes into updates of the owning AudioFocusManager's focusGranted
 * and ducked flags, and tells the manager's current callback about gains and losses. A full or
 * transient loss clears focusGranted. A can-duck loss only sets ducked, and the next gain just
 * clears ducked instead of setting focusGranted.
 */
package com.torsazo.fitness.speech;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager manager;

    AudioFocusListener(AudioFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                manager.log("AUDIOFOCUS_LOSS");
                // The callback is null before a successful request and after abandonFocus; it is
                // told about the loss before focusGranted is cleared.
                if (manager.callback != null)
                    manager.callback.onFocusChanged(false);
                manager.focusGranted = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                manager.log("AUDIOFOCUS_LOSS_TRANSIENT");
                if (manager.callback != null)
                    manager.callback.onFocusChanged(false);
                manager.focusGranted = false;
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                manager.log("AUDIOFOCUS_GAIN");
                if (manager.callback != null)
                    manager.callback.onFocusChanged(true);
                // A duck never cleared focusGranted, so a gain after a duck only resets ducked,
                // though the callback is still told it gained focus.
                if (manager.ducked) {
                    manager.ducked = false;
                } else
                    manager.focusGranted = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                manager.log("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                // The callback is not told, and focusGranted stays true, so requestFocus keeps
                // returning true while ducked.
                manager.ducked = true;
                break;
            default:
                // Other codes are only logged, and only when the manager's debug flag is on.
                manager.log("Unknown audio focus change code");
        }
    }
}
