/*
 * Hosts a two-step intro inside its own child container: a MainInfoFragment first, then an
 * InfoListFragment that replaces it after a three-second timer or when the user taps the first
 * screen. Both swaps go through configureFragment and replaceFragment, so each incoming fragment
 * slides in from the right while the old one slides out to the left. currentFragment is the shared
 * state that lets showInfoList tell whether the list is already showing.
 */
package com.torsazo.fitness.ui.info;

import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torsazo.wear.fitness.aw.R;

import common.core.app.ui.fragment.BasicFragment;

public class InfoHostFragment extends BasicFragment {
    /**
     * Created on the thread that runs onCreate, so the delayed showInfoList runs on that thread's
     * looper; onDestroy clears every pending callback on it.
     */
    private Handler handler = new Handler();
    private Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the child manager has already restored whatever fragment sat in the
        // container, so it is reused instead of adding a new MainInfoFragment on top; if the
        // restored fragment was the list, the timer later finds it and does nothing.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.container);
        if (restored != null) {
            currentFragment = restored;
        } else {
            currentFragment = new MainInfoFragment();
            configureFragment(currentFragment);
            replaceFragment(currentFragment);
        }
        // Show info list fragment after a while.
        handler.postDelayed(this::showInfoList, 3000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void showInfoList() {
        // The timer and a tap can both call this. The instanceof check means the list is created
        // only once, and nothing happens while isStateSaved() returns true.
        if (!isStateSaved() && !(currentFragment instanceof InfoListFragment)) {
            InfoListFragment nextFragment = new InfoListFragment();
            configureFragment(nextFragment);
            currentFragment = nextFragment;
            replaceFragment(nextFragment);
        }
    }

    /**
     * Turning off enter overlap makes the incoming slide wait until the outgoing slide has
     * finished.
     */
    private void configureFragment(Fragment fragment) {
        fragment.setAllowEnterTransitionOverlap(false);
        fragment.setEnterTransition(new Slide(Gravity.RIGHT));
        fragment.setExitTransition(new Slide(Gravity.LEFT));
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }
}
