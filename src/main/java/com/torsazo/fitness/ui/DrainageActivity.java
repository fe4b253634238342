/*
 * Runs a drainage screen that plays a sound at full volume while a loading animation loops, then
 * plays a completion animation and closes. The loading animation restarts at each end until the
 * sound has finished; then the complete animation runs and schedules a close one second after it
 * ends. A timeout message on closeHandler forces the complete animation after eight seconds, or an
 * immediate close if the activity was stopped. The volume is saved before it is raised and
 * restored in onDestroy.
 */
package com.torsazo.fitness.ui;

import android.annotation.TargetApi;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import lib.common.base.util.log.Log2;
import lib.core.fitness.base.arch.BaseActivity;

import com.torsazo.fitness.notification.AudioHelper;
import com.torsazo.wear.fitness.aw.R;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.M) public class DrainageActivity extends BaseActivity {
  /**
   * Eight seconds, that is 8000 ms.
   */
  private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(8);
  private ImageView drainageView;
  /**
   * Set by the sound's completion listener; the loading callback checks it to choose between
   * looping and the complete animation.
   */
  private boolean soundFinished = false;
  private AudioHelper volumeController;
  private int savedVolume;
  /**
   * Set in onStop so a timeout after the screen is hidden closes at once instead of animating.
   */
  private boolean stopped = false;
  // Message 1 closes the screen, message 2 fires when the drainage times out.
  private Handler closeHandler = new Handler(msg -> {
    switch (msg.what) {
      case 1:
        Log2.info("fit.ui.drainage", "CLOSE");
        finish();
        break;
      case 2:
        Log2.info("fit.ui.drainage", "TIMEOUT");
        if (stopped) {
          scheduleClose(false);
        } else {
          startCompleteAnimation();
        }
        break;
      default:
        break;
    }
    return true;
  });

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the display on for the whole run so the animations stay visible.
    getWindow().getDecorView().setKeepScreenOn(true);
    setContentView(R.layout.activity_drainage);
    setupLoadingView();
    scheduleTimeout();
    adjustVolume();
    playSound();
    startLoadingAnimation();
  }

  private void setupLoadingView() {
    drainageView = (ImageView) findViewById(R.id.drainage_view);
    AnimatedVectorDrawable drawable =
        (AnimatedVectorDrawable) ContextCompat.getDrawable(this, R.drawable.anim_drainage_loading);
    drainageView.setImageDrawable(drawable);
    if (drawable != null) {
      drawable.registerAnimationCallback(new DrainageAnimationCallback());
      drawable.start();
    }
  }

  private void restoreVolume() {
    if (volumeController != null) {
      volumeController.setVolume(savedVolume);
    }
  }

  private void scheduleTimeout() {
    closeHandler.sendEmptyMessageDelayed(2, TIMEOUT_MILLIS);
  }

  /**
   * Saves the current volume before setting full volume so restoreVolume can put it back.
   */
  private void adjustVolume() {
    if (volumeController == null) {
      volumeController = AudioHelper.create(this);
    }
    savedVolume = volumeController.getVolume();

    volumeController.setVolumeFraction(1.0f);
  }

  private void startLoadingAnimation() {
    AnimatedVectorDrawable drawable =
        (AnimatedVectorDrawable) ContextCompat.getDrawable(this, R.drawable.anim_drainage_loading);
    drainageView.setImageDrawable(drawable);
    if (drawable != null) {
      drawable.registerAnimationCallback(new DrainageAnimationCallback());
      drawable.start();
    }
  }

  private void playSound() {
    Log2.info("fit.ui.drainage", "play sound");
    // The player is released in its own completion listener, after which soundFinished lets the
    // loop end.
    final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.drainage);
    mediaPlayer.setOnCompletionListener(mp -> {
      Log2.info("fit.ui.drainage", "onComplete!");
      mediaPlayer.release();
      soundFinished = true;
    });
    mediaPlayer.start();
  }

  @Override
  protected void onDestroy() {
    restoreVolume();
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();
    stopped = true;
  }

  private void startCompleteAnimation() {
    AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) ContextCompat.getDrawable(this, R.drawable.anim_drainage_complete);
    drainageView.setImageDrawable(drawable);
    if (drawable != null) {
      drawable.registerAnimationCallback(new Animatable2.AnimationCallback() {
        @Override
        public void onAnimationEnd(Drawable completed) {
          super.onAnimationEnd(completed);
          scheduleClose(true);
        }
      });
      drawable.start();
    }
  }

  /**
   * With delay the close comes after 1000 ms, otherwise at once; removing the pending timeout
   * stops it from starting the complete animation a second time.
   */
  void scheduleClose(boolean delay) {
    closeHandler.sendEmptyMessageDelayed(1, delay ? 1000 : 0);
    closeHandler.removeMessages(2);
  }

  /**
   * Restarts the loading drawable at each end until the sound is done, then hands over to the
   * complete animation.
   */
  private class DrainageAnimationCallback extends Animatable2.AnimationCallback {

    @Override
    public void onAnimationEnd(Drawable drawable) {
      super.onAnimationEnd(drawable);
      if (drawable instanceof AnimatedVectorDrawable) {
        AnimatedVectorDrawable vectorDrawable = (AnimatedVectorDrawable) drawable;
        if (!soundFinished) {
          vectorDrawable.start();
        } else {
          startCompleteAnimation();
        }
      }
    }
  }
}
