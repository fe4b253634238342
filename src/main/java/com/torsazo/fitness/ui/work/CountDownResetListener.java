/*
 * When a CountDownView animation ends, hides its first view while keeping its layout space, then
 * stops and releases the view's player if one is set.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CountDownResetListener extends AnimatorListenerAdapter {

  final CountDownView view;

  CountDownResetListener(CountDownView view) {
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    view.firstView.setVisibility(View.INVISIBLE);
    if (view.player != null) {
      view.player.stop();
      view.player.release();
      // Clearing the field keeps a later end from stopping or releasing the same player again.
      view.player = null;
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
  }

}
