/*
 * Finishes the mask close that WorkingLayout.hideMask animates: at the end it marks the mask
 * hidden through setWorkingMaskVisible and makes the free workout view's next button clickable
 * again.
 */
package com.torsazo.fitness.ui.work;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torsazo.wear.fitness.aw.R;

class WorkoutMaskListener extends AnimatorListenerAdapter {
  final WorkingLayout workingLayout;
  WorkoutMaskListener(WorkingLayout workingLayout) {
    this.workingLayout = workingLayout;
  }
  @Override
  public void onAnimationEnd(Animator animation) {
    workingLayout.setWorkingMaskVisible(false);
    ((FreeWorkoutView) workingLayout.findViewById(R.id.freework)).setNextButtonClickable(true);
  }
}
