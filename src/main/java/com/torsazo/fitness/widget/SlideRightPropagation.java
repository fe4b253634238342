package com.torsazo.fitness.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Computes the translation X at which a view sliding out towards the right is hidden.
 */
final class SlideRightPropagation extends SlideTransition.HorizontalSlide {
    @Override
    public float getHiddenX(ViewGroup sceneRoot, View view, float edge) {
        // Width 360 and edge 1 move the view 360 pixels further right.
        return view.getTranslationX() + sceneRoot.getWidth() * edge;
    }
}
