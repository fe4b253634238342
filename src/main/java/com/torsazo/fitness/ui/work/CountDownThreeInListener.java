package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When "3" has dropped in, moves on to "2".
 */
class CountDownThreeInListener extends AnimatorListenerAdapter {
  final CountDownView view;

  CountDownThreeInListener(CountDownView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.animateThird();
  }
}
