/*
 * Pre-draw hook that removes itself from root's tree observer before calling prepareAnimation, so
 * preparation runs on the first pre-draw only; returning true lets that frame draw.
 */
package com.torsazo.fitness.ui.work;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Starts the countdown animation once, on the first draw after layout, when the digits have
 * their height.
 */
class CountDownPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final CountDownView view;
  final View root;

  CountDownPreDrawListener(CountDownView view, View root) {
    this.view = view;
    this.root = root;
  }

  @Override
  public boolean onPreDraw() {
    root.getViewTreeObserver().removeOnPreDrawListener(this);
    view.prepareAnimation();
    return true;
  }
}
