/*
 * At the end of a TargetView animation, makes its add and minus buttons invisible while they keep
 * their layout space.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TargetHideListener extends AnimatorListenerAdapter {
  final TargetView targetView;
  TargetHideListener(TargetView targetView) {
    this.targetView = targetView;
  }
  @Override
  public void onAnimationEnd(Animator animation) {
    targetView.addButton.setVisibility(View.INVISIBLE);
    targetView.minusButton.setVisibility(View.INVISIBLE);
  }
}
