/*
 * Listens to a CountDownView animation: it fires one vibration through NotificationHelper as the
 * animation starts and calls the view's hideFirst when it ends.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torsazo.fitness.notification.NotificationHelper;

class CountDownAnimListener extends AnimatorListenerAdapter {
  final CountDownView view;
  CountDownAnimListener(CountDownView view) {
    this.view = view;
  }
  @Override
  public void onAnimationStart(Animator animation) {
    super.onAnimationStart(animation);
    NotificationHelper.vibrateOneShot(view.getContext());
  }

  @Override
  public void onAnimationEnd(Animator animation) { view.hideFirst();}
}
