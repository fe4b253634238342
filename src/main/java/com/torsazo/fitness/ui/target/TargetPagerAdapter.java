/*
 * Pager adapter over a fixed array of TargetPage views that SportDisplayHelper builds for one
 * sport type. Every view gets the same start click listener. The pager adds and removes these same
 * instances instead of creating new ones. indexOfTargetType records the selected index, and
 * setCurrentTargetValue writes to the page at that index.
 */
package com.torsazo.fitness.ui.target;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;

public class TargetPagerAdapter extends PagerAdapter {
    private SportType targetConfig;
    /**
     * Stays 0 until indexOfTargetType finds a match, and keeps its last value when a later lookup
     * finds none.
     */
    private int selectedIndex;
    private TargetPage[] targetViews;

    public TargetPagerAdapter(Context context, View.OnClickListener startClickListener, SportType type) {
        this.targetViews = SportDisplayHelper.createTargetViews(context, type);
        for (int i = 0; i < this.targetViews.length; i++) {
            this.targetViews[i].setOnStartClickListener(startClickListener);
        }
        this.targetConfig = type;
    }

    /**
     * Writes to the page picked by the most recent indexOfTargetType call, or to page 0 if none
     * has matched.
     */
    public void setCurrentTargetValue(float value) {
        this.targetViews[this.selectedIndex].setTargetValue(value);
    }

    public TargetPage getTargetView(int index) {
        return this.targetViews[index];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.targetViews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same instance is added each time, so it must already have been removed by
        // destroyItem before it can be added again.
        container.addView(this.targetViews[position]);
        return this.targetViews[position];
    }

    /**
     * Compares by position against SportDisplayHelper.getTargetDataTypes, which must have an entry
     * for every view index. That array is fetched again on each loop step.
     */
    public int indexOfTargetType(SportDataType type) {
        for (int i = 0; i < this.targetViews.length; i++) {
            if (type == SportDisplayHelper.getTargetDataTypes(this.targetConfig)[i]) {
                this.selectedIndex = i;
                break;
            }
        }
        // If nothing matches, the previous selection is returned unchanged rather than -1.
        return this.selectedIndex;
    }

    public float getTargetValue(int position) {
        return this.targetViews[position].getValue();
    }
}
