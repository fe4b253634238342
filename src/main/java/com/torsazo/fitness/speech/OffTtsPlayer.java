/*
 * Plays lists of raw audio resource ids through a TtsPlaybackHandler on its own HandlerThread. The
 * handler's completion is posted back to the thread that built this player, where
 * completionListener is called. stop() asks the handler to stop, detaches its completion listener
 * and quits the playback thread.
 */
package com.torsazo.fitness.speech;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import lib.common.base.util.log.Log2;

import java.util.List;

/**
 * Play Tts from raw resources.
 */
public class OffTtsPlayer extends BaseTtsPlayer {
    private Handler mainHandler;
    private Context context;
    private HandlerThread playbackThread;
    private TtsPlaybackHandler playbackHandler;

    public OffTtsPlayer(Context context) {
        this.context = context;
        // Handler() binds to the building thread's Looper, so that thread must have one, and
        // completion callbacks run on it.
        this.mainHandler = new Handler();

        playbackThread = new HandlerThread("tts_off_playing");
        playbackThread.start();
        playbackHandler = new TtsPlaybackHandler(context, playbackThread.getLooper());
        // completionListener is read when playback completes, so a listener set or cleared later
        // still takes effect.
        playbackHandler.setCompletionListener(() -> mainHandler.post(() -> {
            if (completionListener != null)
                completionListener.onStopped();
        }));
    }

    @Override
    public void play(List<Integer> ids) {
        // In debug builds only, each id is also looked up with getString to build a log line.
        if (Log2.isDebug()) {
            String ttsInfo = "";
            for (int id : ids) {
                ttsInfo += context.getString(id) + " ";
                Log2.i("fit.tts.off.player", "speech:%s", ttsInfo);
                ttsInfo = ttsInfo.replace("raw-zh/", "").replace(".raw", "").replace("res/", "").replace("raw/", "");
            }
            Log2.i("fit.tts.res", "off speech size:" + ids.size() + ", speech :" + ttsInfo);
        }
        playbackHandler.play(ids);
    }

    @Override
    public void stop() {
        playbackHandler.stop();

        playbackHandler.setCompletionListener(null);
        // quitSafely lets already queued messages, such as the stop request posted above, run
        // before the thread ends.
        playbackThread.quitSafely();
    }

    @Override
    public boolean isPlaying() {
        return playbackHandler.isPlaying();
    }
}
