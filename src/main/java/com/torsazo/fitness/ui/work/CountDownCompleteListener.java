/*
 * Animator callback that calls animateThird on the CountDownView it was built with when the
 * animation it listens to ends.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When "3" has dropped in, moves on to "2".
 */
class CountDownCompleteListener extends AnimatorListenerAdapter {
  final CountDownView view;

  CountDownCompleteListener(CountDownView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.animateThird();
  }
}
