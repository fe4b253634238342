/*
 * When the watched animated drawable finishes, asks DrainageActivity to schedule its close,
 * passing true.
 */
package com.torsazo.fitness.ui;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

class DrainageAnimationCallback extends Animatable2.AnimationCallback {
    final DrainageActivity activity;

    DrainageAnimationCallback(DrainageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        activity.scheduleClose(true);
    }
}
