/*
 * Makes the list fragment's picker visible when the entry animation started in setupViews ends,
 * using whichever picker the fragment holds at that moment.
 */
package com.torsazo.fitness.ui.info;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowPickerListener extends AnimatorListenerAdapter {
    final InfoListFragment infoFragment;

    ShowPickerListener(InfoListFragment infoListFragment) {
        infoFragment = infoListFragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        infoFragment.picker.setVisibility(View.VISIBLE);
    }
}
