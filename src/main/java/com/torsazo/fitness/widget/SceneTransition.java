/*
 * Plays a SlideTransition for the given edge and a ChangeBounds at the same time, not one after
 * the other; an edge that SlideTransition rejects throws here.
 */
package com.torsazo.fitness.widget;

import androidx.transition.ChangeBounds;
import androidx.transition.TransitionSet;

/**
 * The change to a new scene: views that come and go slide from and to the given edge (a
 * {@link android.view.Gravity} value) while the views both scenes share move to their new
 * bounds.
 */
public class SceneTransition extends TransitionSet {
    public SceneTransition(int slideEdge) {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new SlideTransition(slideEdge));
        addTransition(new ChangeBounds());
    }
}
