/*
 * Shows the first intro screen and lets a tap anywhere on it ask the parent InfoHostFragment to
 * move straight to the info list, ahead of the host's timer.
 */
package com.torsazo.fitness.ui.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torsazo.wear.fitness.aw.R;

import common.core.app.ui.fragment.BasicFragment;

public class MainInfoFragment extends BasicFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener sits on the root view, so the whole screen is the tap target; repeated taps
        // have no further effect because showInfoList ignores calls once the list is current.
        view.setOnClickListener(v -> {
            // When getParentFragment() is not an InfoHostFragment, the tap does nothing.
            Fragment parent = getParentFragment();
            if (parent instanceof InfoHostFragment) {
                ((InfoHostFragment) parent).showInfoList();
            }
        });
    }
}
