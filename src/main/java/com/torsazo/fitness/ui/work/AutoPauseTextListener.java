/*
 * Advances the countdown that AutoPauseClickListener starts at three: the text shows two when the
 * animation begins and one when it ends, with the fragment reached through the click listener's
 * field.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torsazo.wear.fitness.aw.R;

class AutoPauseTextListener extends AnimatorListenerAdapter {
  final AutoPauseClickListener listener;
  AutoPauseTextListener(AutoPauseClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    listener.fragment.autoPauseText.setText(listener.fragment
        .getString(R.string.autopause_restore_des,
            listener.fragment.getString(R.string.one)));
  }

  @Override
  public void onAnimationStart(Animator animation) {
    listener.fragment.autoPauseText.setText(listener.fragment
        .getString(R.string.autopause_restore_des,
            listener.fragment.getString(R.string.two)));
  }

}
