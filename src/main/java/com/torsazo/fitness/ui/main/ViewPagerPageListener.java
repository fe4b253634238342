/*
 * Keeps MainFragment's page indicator in step with its ViewPager: a selected page redraws the
 * indicator for that position, and the indicator is shown while the pager is dragging or settling
 * and hidden once it is idle.
 */
package com.torsazo.fitness.ui.main;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final MainFragment owner;

    ViewPagerPageListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int pageIndex) {
        // Alpha goes back to 1 because onViewCreated faded the indicator to transparent; without
        // this, a re-shown indicator would stay invisible.
        owner.indicator.setAlpha(1f);
        if (pageIndex == ViewPager.SCROLL_STATE_IDLE) {
            owner.indicator.setVisibility(View.GONE);
        } else if (owner.indicator.getVisibility() == View.GONE) {
            owner.indicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        owner.updateIndicator(position);
    }
}
