package com.torsazo.fitness.ui.main;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import lib.core.fitness.base.arch.BaseActivity;

public class WeeklyRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment already registered under this tag is reused; otherwise a new one is created.
        WeeklyRecordFragment weeklyRecordFragment =
                (WeeklyRecordFragment) getSupportFragmentManager()
                        .findFragmentByTag("weekly_record_fragment");
        if (weeklyRecordFragment == null) {
            weeklyRecordFragment = new WeeklyRecordFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Placed straight into the window content view; this activity inflates no layout of its
        // own. A reused fragment is already there, so replace keeps it rather than adding it twice.
        transaction.replace(android.R.id.content, weeklyRecordFragment,
                "weekly_record_fragment");
        transaction.commit();
    }
}
