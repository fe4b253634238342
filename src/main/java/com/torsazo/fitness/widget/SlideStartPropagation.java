package com.torsazo.fitness.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Computes the translation X at which a view sliding out towards the start edge is hidden.
 */
final class SlideStartPropagation extends SlideTransition.HorizontalSlide {
    @Override
    public float getHiddenX(ViewGroup sceneRoot, View view, float edge) {
        boolean isRtl = sceneRoot.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            // In right-to-left layouts the start edge is on the right, so the view moves right.
            return view.getTranslationX() + sceneRoot.getWidth() * edge;
        } else {
            return view.getTranslationX() - sceneRoot.getWidth() * edge;
        }
    }
}
