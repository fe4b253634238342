/*
 * Puts the watch into wet mode, which locks touch, at once through beginWetMode or after a delay
 * set by startTimeout, and leaves it when the system broadcasts that wet mode ended. The receiver
 * is registered only while wet mode is active, and wetModeActive guards both directions so
 * repeated calls do not register, broadcast or unregister twice. Optional enter and exit runnables
 * run after each change. A later startTimeout or cancelTimeout replaces any pending entry.
 */
package com.torsazo.fitness.ui.work;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import lib.common.android.util.log.Logger;

public class WetModeController {
  private class WetModeEndReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      endWetMode();
    }
  }

  private final Context context;
  private final WetModeEndReceiver receiver;
  private final Handler handler;
  /**
   * One shared instance, so removeCallbacks can find the pending post.
   */
  private final Runnable timeoutRunnable = this::beginWetMode;

  private Runnable exitRunnable;
  private Runnable enterRunnable;

  private boolean wetModeActive = false;

  public WetModeController(Context context) {
    this.context = context;
    this.receiver = new WetModeEndReceiver();
    // A Handler made this way binds to the constructing thread's looper, so the controller must be
    // created on a thread that has one.
    this.handler = new Handler();
  }

  private void endWetMode() {
    if (!wetModeActive) {
      return;
    }
    context.unregisterReceiver(receiver);
    wetModeActive = false;

    Logger.info("fit.ui.wet", "Wet mode ended, touch is enabled.");

    if (exitRunnable != null) {
      exitRunnable.run();
    }
  }

  public void cancelTimeout() {
    handler.removeCallbacks(timeoutRunnable);
  }

  public void beginWetMode() {
    // Drops any pending timeout first so a direct call is not followed by a second entry.
    handler.removeCallbacks(timeoutRunnable);

    if (wetModeActive) {
      return;
    }
    // The system reports the end of wet mode through this broadcast.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.google.android.clockwork.actions.WET_MODE_ENDED");
    context.registerReceiver(receiver, intentFilter);
    String enable = "com.google.android.wearable.action.ENABLE_WET_MODE";
    // The relaunch_component_name extra names this app's RunningActivity, flattened to a string.
    String compName = new ComponentName(context, RunningActivity.class).flattenToString();
    Intent intent = new Intent(enable).putExtra("relaunch_component_name", compName);
    context.sendBroadcast(intent);
    wetModeActive = true;

    Logger.info("fit.ui.wet", "Enter wet mode, touch is locked.");

    if (enterRunnable != null) {
      enterRunnable.run();
    }
  }

  public void setOnEnterListener(Runnable listener) {
    this.enterRunnable = listener;
  }

  public void startTimeout(long timeoutMillis) {
    handler.removeCallbacks(timeoutRunnable);
    // For example, startTimeout(5000) then startTimeout(3000) enters wet mode once, 3000 ms after
    // the second call.
    handler.postDelayed(timeoutRunnable, timeoutMillis);
  }

  public void setOnExitListener(Runnable exitListener) {
    this.exitRunnable = exitListener;
  }
}
