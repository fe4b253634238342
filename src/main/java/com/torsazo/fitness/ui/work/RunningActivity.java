/*
 * Hosts the working screen in a WorkingFragment. It reuses the fragment the fragment manager
 * restored after recreation, or else creates one from the intent extras. Each incoming intent, at
 * creation or through onNewIntent, is checked for a launch source to log. Window focus changes go
 * to the fragment's swim lock.
 */
package com.torsazo.fitness.ui.work;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lib.common.base.util.log.Log2;
import lib.core.fitness.base.arch.BaseActivity;

import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.notification.AnalyticsHelper;

/**
 * Fitness running page
 *
 */
public class RunningActivity extends BaseActivity {

    private WorkingFragment fragment;
    private void handleIntent(Intent intent) {
        ScreenMode from = (ScreenMode) intent.getSerializableExtra(
                "sport_from_type");
        Log2.i("fit.ui.working",
                "handle intent, from %s", from);
        // Logs the source only for outside launches; intents with no source or marked with
        // "sport_internal_call" are skipped.
        if (from != null && !intent.getBooleanExtra(
                "sport_internal_call", false)) {
            AnalyticsHelper.logLaunchSource(from);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fragment restored = getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // After recreation the fragment manager has already restored the fragment, so creating
        // another would put a second copy on screen.
        if (restored instanceof WorkingFragment) {
            fragment = (WorkingFragment) restored;
        } else {
            fragment = new WorkingFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log2.d("fit.ui.working", "Running onWindowFocusChanged(%s)", hasFocus);
        // fragment is assigned in onCreate on both paths, so it is set by the time focus changes.
        fragment.setSwimLockEnabled(hasFocus);
    }
}
