/*
 * Animator listener that sets the TargetPage's valueLabel back to the wearable white color when an
 * animation ends. It reads the page's package-visible field directly, so it must stay in the same
 * package.
 */
package com.torsazo.fitness.ui.target;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.wearable.R;

class ColorResetListener extends AnimatorListenerAdapter {
    final TargetPage view;

    ColorResetListener(TargetPage view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.valueLabel.setTextColor(this.view.getResources().getColor(R.color.white));
    }
}
