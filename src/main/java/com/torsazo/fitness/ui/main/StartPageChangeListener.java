/*
 * Keeps the page indicator and the view model's selected sport in step with the vertical pager by
 * reading the fragment's package-visible fields on each page selection.
 */
package com.torsazo.fitness.ui.main;

import androidx.viewpager.widget.ViewPager;

class StartPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final StartFragment fragment;

    StartPageChangeListener(StartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.indicatorView.setCurrentPage(position);
        fragment.currentPresenter.setSportType(fragment.pagerAdapter.getSportTypeAt(position));
    }
}
