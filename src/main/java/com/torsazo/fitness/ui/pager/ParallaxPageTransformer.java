/*
 * Moves one child of each pager page up or down as the page scrolls, giving a parallax effect. The
 * child is found by the id passed to the constructor, and pages at or beyond position -1 or 1 are
 * not changed.
 */
package com.torsazo.fitness.ui.pager;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {
    private float translationFactor = 1.0f;
    private int viewId;

    public ParallaxPageTransformer(int id) {
        this.viewId = id;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View page, float position) {
        if (page == null) {
            throw new RuntimeException("Start Fragment transformer is wrong, the transformPage is null.");
        }
        View view = page.findViewById(this.viewId);
        if (view != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && position > -1.0f && position < 1.0f) {
            // Example: a child 300 pixels high at position 0.5 moves by -(0.5 * 150 * 1) = -75
            // pixels; getHeight() / 2 is integer division.
            view.setTranslationY(-((position * (view.getHeight() / 2)) * this.translationFactor));
        }
    }
}
