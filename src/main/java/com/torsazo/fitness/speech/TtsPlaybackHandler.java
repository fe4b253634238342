/*
 * Writes the bytes of each raw resource, followed by silence, to a 16 kHz mono 16-bit PCM
 * streaming AudioTrack on the looper this handler was built with. play() and stop() are called
 * from other threads and post message 0 or 1. dispatchMessage then releases any earlier track and
 * plays, or calls destroy. The volatile playing flag is set when a play is posted and cleared only
 * in destroy. destroy also frees the track, gives up audio focus and calls the done listener, and
 * it runs on stop, on failure, or when the notification marker is reached.
 */
package com.torsazo.fitness.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import lib.mobvoi.android.base.util.IoUtils;
import lib.common.base.util.log.Log2;

import com.torsazo.fitness.service.SpeechAnnouncer;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Plays tts resources through an {@link AudioTrack} on the handler's thread.
 */
class TtsPlaybackHandler extends Handler implements AudioTrack.OnPlaybackPositionUpdateListener,
        AudioFocusManager.AudioFocusCallback {

    /**
     * The current track; it is released before each new play and in destroy.
     */
    private AudioTrack track;
    private Context context;
    private SpeechAnnouncer.StopListener doneListener;
    /**
     * Volatile because play, stop and isPlaying read it from other threads while destroy writes it
     * on the handler thread.
     */
    private volatile boolean playing;
    private AudioFocusManager audioFocus;

    TtsPlaybackHandler(Context context, Looper looper) {
        super(looper);
        this.context = context;
        this.audioFocus = new AudioFocusManager(context);
    }

    private void destroy() {
        Log2.i("fit.tts.handler", "tts Off handler destroy");
        releaseTrack();
        playing = false;
        audioFocus.abandonFocus();
        if (doneListener != null)
            doneListener.onStopped();
    }

    /**
     * The null check and the reset to null make a repeated release do nothing.
     */
    private void releaseTrack() {
        if (track != null) {
            // stop throws on a track that never initialized; release alone frees it.
            if (track.getState() == AudioTrack.STATE_INITIALIZED)
                track.stop();
            track.release();
            track = null;
        }
    }

    void play(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            Log2.warn("fit.tts.handler", "Resource can't be empty");
            return;
        }
        // A play while another is in progress is dropped, not queued.
        if (playing) {
            Log2.warn("fit.tts.handler", "Already playing.");
            return;
        }
        // Set on the caller's thread before posting, so a second play right after this one is
        // rejected even before the first message runs.
        playing = true;
        obtainMessage(0, ids).sendToTarget();
    }

    void stop() {
        // playing is cleared only by destroy, so a stop with nothing playing is ignored.
        if (!playing) {
            Log2.warn("fit.tts.handler", "Not playing now.");
            return;
        }
        sendEmptyMessage(1);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first; message 0 carries the id list in obj, and message 1 tears
        // down.
        super.dispatchMessage(msg);
        switch (msg.what) {
            case 0:
                // The previous track is freed first, so only one track exists at a time.
                releaseTrack();
                playSpeech((List<Integer>) msg.obj);
                break;
            case 1:
                destroy();
                break;
        }
    }

    @Override
    public void onFocusChanged(boolean gained) {
        Log2.i("fit.tts.handler", "onAudioChanged :" + gained);
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {

    }

    @Override
    public void onMarkerReached(AudioTrack track) {
        // Reaching the marker is treated as the end of playback and runs the full teardown.
        destroy();
    }

    private void playSpeech(List<Integer> ids) {
        // Without audio focus, nothing is played; destroy ends the request.
        if (!audioFocus.requestFocus(this)) {
            destroy();
            return;
        }
        // getMinBufferSize returns a negative error code for unsupported parameters, which the
        // next check catches.
        int bufferSize = AudioTrack.getMinBufferSize(16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize < 0) {
            Log2.error("fit.tts.handler", "Got error when getMinBufferSize: %d", bufferSize);
            destroy();
            return;
        }
        AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
        // Stored so releaseTrack can stop and free it later.
        track = at;

        // Playback starts before data is written; in stream mode each write blocks until the track
        // accepts the data.
        startTrack(at, bufferSize);
        writeAudio(at, bufferSize, ids);
    }

    boolean isPlaying() {
        return playing;
    }

    public void setCompletionListener(SpeechAnnouncer.StopListener done) {
        doneListener = done;
    }

    private void startTrack(AudioTrack at, int bufferSize) {
        // A track that failed to initialize is not started; writeAudio then calls destroy, or in
        // debug builds isTrackReady throws.
        if (!isTrackReady(at)) return;

        at.play();
        // bufferSize / 2 frames is bufferSize bytes of 16-bit mono audio. Because this handler
        // receives the marker events, onMarkerReached runs only after writeAudio returns.
        at.setNotificationMarkerPosition(bufferSize / 2);
        at.setPlaybackPositionUpdateListener(this, this);
    }

    private void writeAudio(AudioTrack at, int bufferSize,
                            List<Integer> ids) {
        // The last step of a play, so a track that failed to initialize is released here.
        if (!isTrackReady(at)) {
            destroy();
            return;
        }

        for (Integer id : ids) {
            // Each resource is read byte by byte into memory, followed by its silence, then
            // written with a single call.
            InputStream is = null;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                is = context.getResources().openRawResource(id);
                int i;
                while ((i = is.read()) != -1) {
                    os.write(i);
                }

                // Append silence after each resource.
                os.write(new byte[bufferSize * 2], 0, bufferSize * 2);

                byte[] audioBuffer = os.toByteArray();
                at.write(audioBuffer, 0, audioBuffer.length);
            } catch (FileNotFoundException e) {
                Log2.error("fit.tts.handler", "play audio buffer FileNotFoundException :", e);
            } catch (IOException e) {
                Log2.error("fit.tts.handler", "play audio buffer IOException :", e);
            } finally {
                IoUtils.close(is);
                IoUtils.close(os);
            }
        }
    }

    /**
     * Returns false for an uninitialized track in release builds; debug builds throw
     * IllegalStateException on the handler thread instead.
     */
    private boolean isTrackReady(AudioTrack at) {
        if (at.getState() == AudioTrack.STATE_UNINITIALIZED) {
            if (Log2.isDebug()) {
                throw new IllegalStateException("Audio Track not init properly");
            } else {
                Log2.error("fit.tts.handler", "Audio Track not init properly");
                return false;
            }
        }
        return true;
    }
}
