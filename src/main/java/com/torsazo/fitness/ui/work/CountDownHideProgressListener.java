/*
 * Animator callback that sets the given CountDownView's thirdView to INVISIBLE when its animation
 * ends, so the view keeps its layout space but is no longer drawn.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides "3" once it has slid out.
 */
class CountDownHideProgressListener extends AnimatorListenerAdapter {
  final CountDownView view;

  CountDownHideProgressListener(CountDownView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.thirdView.setVisibility(View.INVISIBLE);
  }
}
