/*
 * Handles taps on a detail row's help icon: taps pass through ThrottledClickListener's throttling
 * and then open the holder's heart rate permission dialog.
 */
package com.torsazo.fitness.ui;

import android.view.View;

import lib.wear.ui.app.widget.click.ThrottledClickListener;

class HelpClickListener extends ThrottledClickListener {
    final DetailFragment.DetailAdapter.DetailItemHolder holder;
    final DetailFragment.DetailAdapter adapter;

    HelpClickListener(DetailFragment.DetailAdapter.DetailItemHolder holder, DetailFragment.DetailAdapter detailAdapter) {
        this.holder = holder;
        adapter = detailAdapter;
    }

    @Override
    public void onThrottledClick(View v) {
        holder.showHeartRatePermissionDialog();
    }

}
