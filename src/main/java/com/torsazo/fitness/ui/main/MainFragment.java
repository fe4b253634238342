/*
 * Hosts the main horizontal pager and runs the first-use splash before it. onCreate builds the tab
 * list (start and weekly history, plus settings outside sample mode) and starts either a sample
 * splash or a privacy page followed by a permission page. onViewCreated then gives those same tab
 * fragments to the pager adapter, so tabs must exist before the view is created.
 * ViewPagerPageListener calls back into updateIndicator and reads the indicator field, and
 * openTileIfNeeded jumps to the history tab when the launching intent carries the tile flag.
 */
package com.torsazo.fitness.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.common.support.app.base.BaseFragment;
import lib.core.feature.pages.PermissionPage;
import lib.core.feature.pages.PrivacyPage;
import lib.core.feature.pages.SampleSplash;
import lib.core.feature.splash.page.FeaturePage;
import lib.core.feature.splash.page.FeatureSplash;
import lib.core.feature.util.SampleMode;

import c.c.b.a.support.PermissionChecker;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.info.WearInfo;
import com.torsazo.wearable.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {
    /**
     * buildPermissionRequest gates PERMISSIONS[k] on DATA_TYPES[length - 2 - k]: location on
     * data_gps, body sensors on data_hrm. Reordering or
     * adding entries changes which privacy setting gates which permission.
     */
    private static final String[] DATA_TYPES = {
            "data_step",
            "data_hrm",
            "data_gps",
            "data_sync"};

    /**
     * Kept index-aligned with PERMISSION_NAME_IDS and PERMISSION_DES_IDS; buildPermissionRequest
     * reads all three with the same index.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BODY_SENSORS,
    };
    private static final int[] PERMISSION_NAME_IDS = {
            R.string.permission_gps,
            R.string.permission_hrm,
    };
    private static final int[] PERMISSION_DES_IDS = {
            R.string.permission_gps_des,
            R.string.permission_hrm_des,
    };

    private ViewPager viewPager;
    private TabInfo[] tabs;
    /**
     * Package-private because ViewPagerPageListener shows, hides and fades it directly; it stays
     * null until onViewCreated runs.
     */
    IndicatorView indicator;

    /**
     * Redraws the dots for the tab count with pageIndex highlighted and that tab's icon; pageIndex
     * must be below tabs.length or the array lookup throws.
     */
    void updateIndicator(int pageIndex) {
        indicator.updateIndicators(tabs.length, pageIndex, tabs[pageIndex].iconRes);
    }

    /**
     * Hands the pager the fragment instances created in onCreate, by tab position, rather than
     * building new ones on each call.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {
        private final TabInfo[] tabs;

        MainPagerAdapter(FragmentManager fm, TabInfo[] items) {
            super(fm);
            tabs = items;
        }

        @Override
        public Fragment getItem(int position) {
            return tabs[position].fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }
    }

    private static class TabInfo {
        final Fragment fragment;
        final int iconRes;

        private TabInfo(Fragment fragment, int iconRes) {
            this.fragment = fragment;
            this.iconRes = iconRes;
        }
    }

    /**
     * Item 1 is WeeklyHistoryFragment in both tab layouts, and false skips the scroll animation;
     * this runs after setAdapter in onViewCreated.
     */
    private void openTileIfNeeded() {
        Intent intent = getActivity().getIntent();
        if (intent.getBooleanExtra("com.torsazo.fitness.action.TILE", false)) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sample mode leaves out the settings tab, so the pager has two pages instead of three.
        if (SampleMode.isActive(getActivity())) {
            tabs = new TabInfo[]{
                    new TabInfo(new StartFragment(), R.drawable.ic_run),
                    new TabInfo(new WeeklyHistoryFragment(), R.drawable.ic_history),
            };
        } else {
            tabs = new TabInfo[]{
                    new TabInfo(new StartFragment(), R.drawable.ic_run),
                    new TabInfo(new WeeklyHistoryFragment(), R.drawable.ic_history),
                    new TabInfo(new SettingsFragment(), R.drawable.ic_setting)
            };
        }

        // Sample mode skips both the privacy and permission pages and runs only the sample splash.
        if (SampleMode.isActive(getActivity())) {
            SampleSplash sampleSplash =
                    new SampleSplash();
            sampleSplash.start(null);
        } else {
            final FragmentActivity activity = getActivity();
            PermissionPage permission = new PermissionPage(activity);
            // Filled once from the current privacy settings so the permission page has a request
            // even if the privacy page is skipped.
            buildPermissionRequest(permission);
            FeaturePage[] pages = new FeaturePage[2];
            PrivacyPage privacyPage = new PrivacyPage(getActivity());
            privacyPage.setDataTypes(DATA_TYPES);
            privacyPage.setImpactDescriptions(
                    getResources().getStringArray(R.array.privacy_impact_des));
            // Any result other than Skipped means the privacy choices may have changed, so the
            // request is rebuilt for the newly enabled data types before the permission page,
            // which follows it in pages.
            privacyPage.setOnResultListener((view, result) -> {
                if (result != FeaturePage.Result.Skipped) {
                    buildPermissionRequest(permission);
                }
            });
            pages[0] = privacyPage;
            pages[1] = permission;
            new FeatureSplash(pages).start(null);
        }
    }

    /**
     * Let's the viewPager automatically switch to the first tab
     */
    @Override
    public void resetToFirstPage() {
        // viewPager stays null until onViewCreated, so a call before the view exists does nothing.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) findView(view, R.id.horiz_viewpager);
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(),
                tabs);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPagerPageListener(this));

        indicator = (IndicatorView) findView(view, R.id.indicator);
        updateIndicator(0);
        // Shows the indicator for page 0, then fades it to fully transparent over one second; the
        // page listener restores alpha 1 on the next scroll.
        indicator.animate().setDuration(1000).alpha(0f).start();
        openTileIfNeeded();
    }

    /**
     * Collects the missing permissions whose data type is enabled, joins their names and
     * descriptions with the and string, and pushes all three into page. Example: GPS and heart
     * rate both enabled and neither granted gives [location, body sensors] and names gps + and +
     * hrm; with only heart rate missing it is just hrm, with no separator. When nothing is
     * missing, the page gets an empty array and empty texts.
     */
    private void buildPermissionRequest(PermissionPage page) {
        List<String> permissions = new ArrayList<>();
        StringBuilder permissionNames = new StringBuilder();
        StringBuilder permissionDes = new StringBuilder();
        // Becomes false only once the first permission is added, which tells the second one to put
        // the and separator in front of itself.
        boolean onlyOne = true;
        int typeCount = DATA_TYPES.length;
        int index = 0;
        for (String permission : PERMISSIONS) {
            if (WearInfo.getInstance(getActivity()).isEnabled(DATA_TYPES[typeCount - 2 - index])) {
                if (!PermissionChecker.hasPermission(getActivity(), permission)) {
                    if (index == 0) {
                        onlyOne = false;
                    } else if (index == 1 && !onlyOne) {
                        permissionNames.append(getResources().getString(R.string.and));
                        permissionDes.append(getResources().getString(R.string.and));
                    }
                    permissions.add(permission);
                    permissionNames.append(getResources().getString(PERMISSION_NAME_IDS[index]));
                    permissionDes.append(getResources().getString(PERMISSION_DES_IDS[index]));
                }
            }
            index++;
        }
        page.setRationale(R.string.permission_rationale_notify, permissionNames, permissionDes);
        page.setSettingExplanation(R.string.permission_setting_explain, permissionNames, permissionDes);
        page.setPermissions(permissions.toArray(new String[0]));
    }
}
