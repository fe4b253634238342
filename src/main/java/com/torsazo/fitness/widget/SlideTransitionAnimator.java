/*
 * Builds the animator that moves a view's translation in a straight line from a start point to an
 * end point, and keeps the move consistent across pause, cancel and transition end. An int[2]
 * position saved as a tag on the view held in the transition values overrides the given start, so
 * an interrupted slide continues from where it stopped. TranslationListener writes that tag when
 * its animation is cancelled and restores the view's prior translation when the transition ends.
 */
package com.torsazo.fitness.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Path;
import android.view.View;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

class SlideTransitionAnimator {
    static Animator createAnimator(View view, TransitionValues values,
            final int referentViewX, final int referentViewY,
            float startX, float startY, float endX, float endY,
            TimeInterpolator interpolator, Transition transition) {
        float terminalX = view.getTranslationX();
        float terminalY = view.getTranslationY();
        // A non-null tag is cast to int[2], as written by onAnimationCancel; a tag of any other
        // type would throw ClassCastException here.
        int[] startPosition = (int[]) values.view.getTag();
        if (startPosition != null) {
            // Converts the saved absolute position back into a translation relative to
            // referentViewX/Y, added to the view's current translation.
            startX = startPosition[0] - referentViewX + terminalX;
            startY = startPosition[1] - referentViewY + terminalY;
        }
        // This is the start point expressed in the same absolute terms as the saved tag, and it is
        // passed to the listener to compute its offsets.
        int startPositionX = Math.round(startX - terminalX) + referentViewX;
        int startPositionY = Math.round(startY - terminalY) + referentViewY;
        view.setTranslationX(startX);
        view.setTranslationY(startY);
        // The view already sits at the start, so when the start equals the end no animator is
        // needed and callers get null.
        if (startX == endX && startY == endY) {
            return null;
        }
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        // Animates both translation properties from one path, so X and Y stay together on the
        // straight line.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                View.TRANSLATION_Y, path);
        TranslationListener listener = new TranslationListener(view, values.view, startPositionX,
                startPositionY, terminalX, terminalY);
        // The listener is also added to the transition, so onTransitionEnd can restore the prior
        // translation. On the animator it handles cancel and pause.
        transition.addListener(listener);
        anim.addListener(listener);
        anim.addPauseListener(listener);
        anim.setInterpolator(interpolator);
        return anim;
    }

    private static class TranslationListener extends AnimatorListenerAdapter
            implements Transition.TransitionListener {
        private final View view;
        private final View tagView;
        private final int offsetX;
        private final int offsetY;
        private final float startX;
        private final float startY;
        private int[] savedTag;
        private float pausedX;
        private float pausedY;

        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // Puts back the translation the view had before the slide, then unregisters, so this
            // runs once per transition.
            view.setTranslationX(startX);
            view.setTranslationY(startY);
            transition.removeListener(this);
        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (savedTag == null) {
                savedTag = new int[2];
            }
            // The offset plus the current translation gives the position where the animation
            // stopped. For example, offset 100 and translation 37.6 store 138, which
            // createAnimator reads back as the next start.
            savedTag[0] = Math.round(offsetX + view.getTranslationX());
            savedTag[1] = Math.round(offsetY + view.getTranslationY());
            tagView.setTag(savedTag);
        }

        @Override
        public void onAnimationPause(Animator animator) {
            // Stores the in-flight translation and shows the view at its prior translation while
            // paused; onAnimationResume puts the stored values back.
            this.pausedX = view.getTranslationX();
            this.pausedY = view.getTranslationY();
            view.setTranslationX(startX);
            view.setTranslationY(startY);
        }

        @Override
        public void onAnimationResume(Animator animator) {
            view.setTranslationX(pausedX);
            view.setTranslationY(pausedY);
        }

        private TranslationListener(View view, View tagView,
                int referenceStartPositionX, int referenceStartPositionY, float startX, float startY) {
            this.view = view;
            this.tagView = tagView;
            // This runs after createAnimator has moved the view to the start translation, so the
            // offset is the start position minus the rounded start translation.
            this.offsetX = referenceStartPositionX - Math.round(this.view.getTranslationX());
            this.offsetY = referenceStartPositionY - Math.round(this.view.getTranslationY());
            this.startX = startX;
            this.startY = startY;
            // Takes any existing tag and clears it from the view, so a stale position is not
            // reused by the next createAnimator; onAnimationCancel then refills this same array.
            if (this.tagView.getTag() != null) {
                this.savedTag = (int[]) this.tagView.getTag();
                this.tagView.setTag(null);
            }
        }
    }
}
