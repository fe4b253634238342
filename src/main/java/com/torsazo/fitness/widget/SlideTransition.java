/*
 * Each start and end capture records the view's on-screen position next to what Visibility
 * records. An appearing view is animated from the translation the edge's calculator gives for
 * hiding it to its present translation, slowing as it arrives. A disappearing view goes the other
 * way, speeding up as it leaves. Both cases hand the captured position and this transition to
 * SlideTransitionAnimator.
 */
package com.torsazo.fitness.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.transition.TransitionValues;
import androidx.transition.Visibility;

/**
 * Slides appearing views in from one edge of the scene root and disappearing views out to it.
 * The edge is a {@link Gravity} value: LEFT, TOP, RIGHT, BOTTOM, START or END.
 */
public class SlideTransition extends Visibility {
    private static final String PROPNAME_SCREEN_POSITION = "fitness:slide:screenPosition";
    private static final TimeInterpolator DECELERATE = new DecelerateInterpolator();
    private static final TimeInterpolator ACCELERATE = new AccelerateInterpolator();
    /** Views move by the whole width or height of the scene root. */
    private static final float EDGE = 1f;

    /**
     * Chosen once from the edge in the constructor and used by both onAppear and onDisappear.
     */
    private final SlideCalculator calculator;

    public SlideTransition(int slideEdge) {
        switch (slideEdge) {
            case Gravity.LEFT:
                calculator = new SlideLeftPropagation();
                break;
            case Gravity.TOP:
                calculator = new SlideUpPropagation();
                break;
            case Gravity.RIGHT:
                calculator = new SlideRightPropagation();
                break;
            case Gravity.BOTTOM:
                calculator = new SlideDownPropagation();
                break;
            case Gravity.START:
                calculator = new SlideStartPropagation();
                break;
            case Gravity.END:
                calculator = new SlideEndPropagation();
                break;
            // Only the six exact constants are accepted; a combined value such as Gravity.TOP |
            // Gravity.LEFT, or Gravity.CENTER, throws. START and END are constants distinct from
            // LEFT and RIGHT, so each keeps its own case.
            default:
                throw new IllegalArgumentException("Invalid slide direction " + slideEdge);
        }
    }

    private void captureValues(TransitionValues values) {
        // A new array per capture, so start and end values never share one.
        int[] position = new int[2];
        values.view.getLocationOnScreen(position);
        values.values.put(PROPNAME_SCREEN_POSITION, position);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        // The super call must come first so that Visibility records what it needs to decide
        // whether onAppear or onDisappear is called.
        super.captureStartValues(transitionValues);
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        super.captureEndValues(transitionValues);
        captureValues(transitionValues);
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues,
            TransitionValues endValues) {
        // Without end values there is no captured position to read, so no animation is made.
        if (endValues == null) {
            return null;
        }
        int[] position = (int[]) endValues.values.get(PROPNAME_SCREEN_POSITION);
        // The resting translation is where the view ends; it starts hidden beyond the edge.
        float endX = view.getTranslationX();
        float endY = view.getTranslationY();
        float startX = calculator.getHiddenX(sceneRoot, view, EDGE);
        float startY = calculator.getHiddenY(sceneRoot, view, EDGE);
        return SlideTransitionAnimator.createAnimator(view, endValues, position[0], position[1],
                startX, startY, endX, endY, DECELERATE, this);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues,
            TransitionValues endValues) {
        if (startValues == null) {
            return null;
        }
        // Taken from the start values, since the position that matters is where the view is when
        // it begins to leave.
        int[] position = (int[]) startValues.values.get(PROPNAME_SCREEN_POSITION);
        float startX = view.getTranslationX();
        float startY = view.getTranslationY();
        float endX = calculator.getHiddenX(sceneRoot, view, EDGE);
        float endY = calculator.getHiddenY(sceneRoot, view, EDGE);
        return SlideTransitionAnimator.createAnimator(view, startValues, position[0], position[1],
                startX, startY, endX, endY, ACCELERATE, this);
    }

    /**
     * Where a view sits when it is hidden beyond the edge, as a translation.
     */
    interface SlideCalculator {
        float getHiddenX(ViewGroup sceneRoot, View view, float edge);

        float getHiddenY(ViewGroup sceneRoot, View view, float edge);
    }

    abstract static class HorizontalSlide implements SlideCalculator {
        @Override
        public float getHiddenY(ViewGroup sceneRoot, View view, float edge) {
            // Returns the current translation, so a horizontal slide leaves the vertical offset
            // unchanged.
            return view.getTranslationY();
        }
    }

    abstract static class VerticalSlide implements SlideCalculator {
        @Override
        public float getHiddenX(ViewGroup sceneRoot, View view, float edge) {
            // The same for vertical slides, with the horizontal offset.
            return view.getTranslationX();
        }
    }
}
