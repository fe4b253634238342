/*
 * Hosts the fitness entry screen. Each incoming intent has its launch source logged, and a
 * StartPresenter then reports through onLaunchPageChanged which page to show. Normal and ReRunning
 * states wait for a step sync and then show MainFragment, UserInfo shows InfoHostFragment until
 * onInfoComplete, and AutoSport may show the auto-detection page first. The presenter is created
 * after the first intent is handled, disconnected before each new intent is handled, and released
 * in onDestroy.
 */
package com.torsazo.fitness;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import lib.common.base.util.log.Log2;
import lib.core.fitness.base.arch.BaseActivity;

import com.torsazo.fitness.notification.AnalyticsHelper;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.AutoDetectionFragment;
import com.torsazo.fitness.ui.start.StartPresenter;
import com.torsazo.fitness.ui.info.InfoHostFragment;
import com.torsazo.fitness.ui.info.InfoListFragment;
import com.torsazo.fitness.ui.main.MainFragment;
import com.torsazo.fitness.viewmodel.LaunchViewModel;
import com.torsazo.health.common.ui.steps.SyncStepFactory;
import com.torsazo.wear.fitness.aw.R;

/**
 * Main page of fitness app.
 */
public class MainActivity
        extends BaseActivity
        implements StartPresenter.LaunchListener, StartPresenter.SessionListener,
        InfoListFragment.OnInfoCompleteListener {

    private static final String TAG = "fit.ui.main";

    /**
     * Created in onCreate. onNewIntent uses it without a null check, so it relies on onCreate
     * having already run.
     */
    private StartPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place when the base activity
        // creates its window and views.
        setTheme(R.style.Theme_Ticwear_Launcher);
        super.onCreate(savedInstanceState);

        // Only the launch intent is handled here; later intents arrive through onNewIntent.
        handleIntent(getIntent());

        presenter = new StartPresenter(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it, getIntent would keep
        // returning the intent the activity was created with.
        setIntent(intent);

        presenter.disconnect();
        handleIntent(intent);
    }

    /**
     * At most one source is logged per intent, checked in this order: a sport_from_type extra; the
     * health app referrer together with a sport_type extra, logged as Tile; either voice action,
     * logged as Voice; then MAIN with the LAUNCHER category, logged as Default. An intent that
     * matches none of these, such as MAIN without LAUNCHER, logs nothing.
     */
    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // Returns null when the extra is absent, which falls through to the referrer and action
        // checks. A stored value that is not a ScreenMode makes the cast throw ClassCastException.
        ScreenMode launchFrom = (ScreenMode) intent.getSerializableExtra("sport_from_type");
        // getReferrer may return null, in which case from is null and the Tile branch cannot
        // match.
        String from = getReferrer() == null ? null : getReferrer().getHost();
        Log2.info(TAG, "handle intent, action %s, from %s, referrer %s", action, launchFrom, from);

        if (launchFrom != null) {
            AnalyticsHelper.logLaunchSource(launchFrom);
        } else if ("com.torsazo.wear.health.aw".equals(from) && intent.hasExtra("sport_type")) {
            AnalyticsHelper.logLaunchSource(ScreenMode.Tile);
        } else if ("com.torsazo.semantic.action.FITNESS".equals(action)
                || "vnd.google.fitness.TRACK".equals(action)) {
            AnalyticsHelper.logLaunchSource(ScreenMode.Voice);
        } else if (Intent.ACTION_MAIN.equals(action)) {
            if (intent.getCategories() != null
                    && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                AnalyticsHelper.logLaunchSource(ScreenMode.Default);
            }
        }
    }

    @Override
    public void onLaunchPageChanged(LaunchViewModel.LaunchState state) {
        Log2.debug(TAG, "start page:%s", state);
        // Any state not listed falls to default and leaves the current page unchanged.
        switch (state) {
            case Normal:
                showAfterLoading();
                break;
            case AutoSport:
                startAutoSport();
                break;
            case UserInfo:
                replaceFragment(new InfoHostFragment());
                break;
            case ReRunning:
                showAfterLoading();
                // ReRunning shows the main page after loading and also opens the running-workout
                // activity.
                NotificationHelper.openRunningActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onExistingSession(int action) {
        // Only actions 2 and 3 show the toast; any other action is ignored.
        if (action == 2 || action == 3) {
            Toast.makeText(this, getString(R.string.tips_running_sport_exists),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void showMainPage() {
        // Reuses a MainFragment already in the content container instead of creating a second
        // instance when the main page is shown again.
        Fragment curr = fragmentManager().findFragmentById(android.R.id.content);
        Fragment fragment = curr instanceof MainFragment ? curr : new MainFragment();
        replaceFragment(fragment);
    }

    private void showAfterLoading() {
        // The main page is shown once the sync step reports, whatever its outcome; success and
        // code are ignored.
        SyncStepFactory.create(this).subscribe((success, code) -> showMainPage());
    }

    private void startAutoSport() {
        // AutoSwimming always skips the auto-detection page. Other sport types show it only when
        // the start reminder setting is on, and otherwise go straight to the main page.
        if (presenter.getConnector().getSportType() == SportType.AutoSwimming) {
            showAfterLoading();
            return;
        }

        if (FitnessSettings.getInstance(this).isStartReminder()) {
            Log2.debug(TAG, "auto-motion reminder enabled");
            navigateTo(AutoDetectionFragment.class, "auto-motion", null);
        } else {
            showAfterLoading();
        }
    }

    @Override
    public void onInfoComplete() {
        showAfterLoading();
    }
}
