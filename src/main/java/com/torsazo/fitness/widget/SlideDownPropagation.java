package com.torsazo.fitness.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Computes the translation Y at which a view sliding out towards the bottom is hidden.
 */
final class SlideDownPropagation extends SlideTransition.VerticalSlide {
    @Override
    public float getHiddenY(ViewGroup sceneRoot, View view, float edge) {
        // Height 600 and edge 1 move the view 600 pixels lower.
        return view.getTranslationY() + sceneRoot.getHeight() * edge;
    }
}
