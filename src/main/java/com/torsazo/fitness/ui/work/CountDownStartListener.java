/*
 * Animator callback that calls animateSecond on the CountDownView it was built with when the
 * animation it listens to ends.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When "2" has dropped in, moves on to "1".
 */
class CountDownStartListener extends AnimatorListenerAdapter {
  final CountDownView view;

  CountDownStartListener(CountDownView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.animateSecond();
  }
}
