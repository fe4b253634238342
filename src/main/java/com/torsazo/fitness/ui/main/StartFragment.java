/*
 * Shows one vertical pager page per sport summary from SportSummaryViewModel and starts the chosen
 * sport. createPresenter builds the view model and applies the launching intent's "sport_type"
 * extra, which onStart applies again. bindViewModel subscribes to the model's summaries and
 * rebuilds the pages when the list size or the selected sport differs from what the pager shows.
 * Swipes flow back the other way through StartPageChangeListener, which sets the model's sport
 * type. Tapping a page's start button runs SportPagerAdapter.startSport, stopping an AutoMotion
 * session first.
 */
package com.torsazo.fitness.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.track.TrackEvent;
import common.core.service.helper.PrivacyHelper;
import lib.common.base.util.log.Log2;
import lib.common.app.core.lifecycle.ObservableBinder;
import common.core.ui.base.mvp.Presenter;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import common.core.ui.base.mvp.ViewModelContract;

import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.core.type.SportTypeNames;
import com.torsazo.fitness.session.SessionMode;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.tracking.TrackedPage;
import com.torsazo.fitness.ui.pager.ParallaxPageTransformer;
import com.torsazo.fitness.viewmodel.SportSummaryViewModel;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wearable.view.CircleIndicatorView;

import design.wear.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import ticwear.design.widget.VerticalViewPager;

public class StartFragment extends TrackedPage implements ViewModelContract<SportSummaryViewModel> {

    /**
     * Package-visible, together with pagerAdapter and currentPresenter, because
     * StartPageChangeListener reads them on each page change.
     */
    CircleIndicatorView indicatorView;
    private VerticalViewPager viewPager;
    SportPagerAdapter pagerAdapter;

    /**
     * sportPresenter is the model this fragment created. currentPresenter is the one last passed
     * to bindViewModel, is used by page callbacks, and stays null until a non-null model is bound.
     */
    private SportSummaryViewModel sportPresenter;
    SportSummaryViewModel currentPresenter;

    /**
     * Cleared at the start of every bind so the summaries live data has at most one observer from
     * this fragment.
     */
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();

    @Override
    protected Presenter createPresenter() {
        sportPresenter = new SportSummaryViewModel(getActivity());
        applySportTypeFromIntent();
        return sportPresenter;
    }

    @Override
    protected ViewModelContract getPresenter() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ViewHelper.inject(v);

        pagerAdapter = new SportPagerAdapter(getContext());
        indicatorView = (CircleIndicatorView) findView(v, R.id.indicatorview);
        viewPager = (VerticalViewPager) findView(v, R.id.vertical_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new StartPageChangeListener(this));
        viewPager.setPageTransformer(true, new ParallaxPageTransformer(R.id.background));
    }

    /**
     * Reads the "sport_type" extra (default -1) and converts it from the legacy code to a
     * SportType. A result of Unknown leaves the model's current sport unchanged.
     */
    private void applySportTypeFromIntent() {
        int sportType = requireActivity().getIntent().getIntExtra("sport_type", -1);
        Log2.info("fit.ui.start", "sport-type:%d", sportType);
        SportType type = SportType.fromCode(MetricConverter.legacyCodeToSportCode(sportType));
        if (type != SportType.Unknown) {
            sportPresenter.setSportType(type);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the launch sport is applied again each time, replacing any sport
        // picked by swiping since.
        applySportTypeFromIntent();
    }

    @Override
    public void bindViewModel(SportSummaryViewModel presenter) {
        subscriptions.clear();

        if (presenter != null) {
            currentPresenter = presenter;
            subscriptions.add(
                    ObservableBinder.bind(presenter.getSummariesLiveData(),
                            (observable, data) -> {
                                // Emissions without a list are ignored before any tracking or
                                // paging work.
                                if (data.first == null) {
                                    return;
                                }
                                List<SportSummaryViewModel.SportSummary> items = data.first;
                                SportType sportType = data.second;
                                trackEvent(SportTypeNames.nameOf(sportType));

                                // rebuild the pages only when the list or the selected sport changed
                                if (items.size() != pagerAdapter.getCount() ||
                                        sportType != pagerAdapter.getSportTypeAt(viewPager.getCurrentItem())) {
                                    // A swipe sets the model's sport to the current page's sport,
                                    // so the emission it causes passes the check above unchanged
                                    // and does not rebuild the pages and jump back.
                                    pagerAdapter.setItems(items);
                                    indicatorView.setPageCount(pagerAdapter.getCount());

                                    // Jumps without animation to the first page whose sport
                                    // matches. For example, with [running, walking, cycling] and
                                    // walking selected, the pager moves to index 1; if no page
                                    // matches, the pager keeps its index.
                                    for (int i = 0; i < items.size(); i++) {
                                        if (sportType == items.get(i).sportType) {
                                            viewPager.setCurrentItem(i,false);
                                            break;
                                        }
                                    }
                                }
                            }));
        }
    }

    /**
     * Inner, non-static class so its pages can reach currentPresenter and the fragment's context.
     */
    public class SportPagerAdapter extends PagerAdapter {

        private Context context;
        /**
         * Points only to the most recently created page.
         */
        private StartItemView currentItemView;

        private List<SportSummaryViewModel.SportSummary> items = new ArrayList<>();

        private SportPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            currentItemView = new StartItemView(context);
            currentItemView.setStartSportListener(sportType -> {
                // currentPresenter must be bound by the time the user taps. An active AutoMotion
                // session is stopped before the chosen sport starts.
                if (currentPresenter.getCurrentSession() == SessionMode.AutoMotion) {
                    Log2.info("fit.ui.start", "Have Auto Sport!");
                    currentPresenter.stopSession();
                }
                startSport(sportType);
            });
            currentItemView.bind(position, items);
            container.addView(currentItemView);
            return currentItemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are bound to one list, so a new list rebuilds them all.
            return POSITION_NONE;
        }

        /**
         * Keeps the given list itself rather than a copy. Because getItemPosition returns
         * POSITION_NONE, notifyDataSetChanged recreates every page.
         */
        private void setItems(List<SportSummaryViewModel.SportSummary> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Does nothing, not even the click event, when PrivacyHelper reports a restriction.
         * Otherwise it tracks an "enter" click labelled with the sport name, then starts the
         * sport.
         */
        private void startSport(SportType sportType) {
            if (PrivacyHelper.isRestricted(context)) {
                return;
            }

            SportLogTracker tracker = SportLogTracker.getInstance();
            TrackEvent.ClickEventBuilder builder = tracker.getConfig().clickBuilder();
            builder.setCategory("fitness");
            builder.setButton("enter");
            builder.setLabel(SportTypeNames.nameOf(sportType));
            builder.track();
            NotificationHelper.startRunning(StartFragment.this.getContext(), sportType);
        }

        /**
         * Out-of-range positions return Unknown. For example, index 0 on an empty list gives
         * Unknown, so bindViewModel's comparison differs from any known sport and a rebuild
         * follows.
         */
        SportType getSportTypeAt(int pos) {
            if (pos >= 0 && pos < items.size()) {
                return items.get(pos).sportType;
            }

            return SportType.Unknown;
        }
    }
}
