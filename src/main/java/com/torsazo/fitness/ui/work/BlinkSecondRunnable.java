/*
 * Starts an endless blink on the fragment's mapGpsIcon when run, fading it out and back in every
 * 2000 ms.
 */
package com.torsazo.fitness.ui.work;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;

class BlinkSecondRunnable implements Runnable {
  final WorkingFragment fragment;
  BlinkSecondRunnable(WorkingFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public void run() {
    Animation animation = new AlphaAnimation(1.0f, 0.0f);
    animation.setDuration(2000);
    animation.setRepeatCount(Animation.INFINITE);
    // A half cycle maps time t to sin(πt), so alpha runs 1 to 0 and back to 1 within each repeat.
    animation.setInterpolator(new CycleInterpolator(0.5f));
    fragment.mapGpsIcon.startAnimation(animation);
  }
}
