/*
 * Shows the exercise history list, topped by a header row with weekly goal progress, and supports
 * pull-to-refresh. createPresenter picks SampleDataProvider in sample mode or SportListViewModel
 * otherwise, and bindViewModel subscribes to its sports list and to the stored account id. Each
 * list emission stops the refresh spinner, clears the keep-screen-on flag, feeds
 * WeeklyHistoryAdapter and toggles the empty view. A pull calls refreshData, which keeps the
 * screen on and calls clearAll until the next emission arrives. onResume rereads the weekly goal
 * and rebinds the header.
 */
package com.torsazo.fitness.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import common.core.ui.base.mvp.ViewModelContract;
import common.core.ui.base.mvp.Presenter;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import lib.core.app.mvp.prefs.PreferenceValue;
import lib.core.app.mvp.time.DateUtils;
import lib.core.app.mvp.view.RefreshHelper;
import lib.core.feature.config.FeatureConfig;
import lib.core.feature.util.SampleMode;
import common.lib.settings.unit.UnitSettings;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.tile.WeeklyGoalProgressBar;
import com.torsazo.fitness.tracking.TrackedPage;
import com.torsazo.fitness.viewmodel.SportListViewModel;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.fitness.viewmodel.SportListViewModel.SportItem;
import com.torsazo.fitness.viewmodel.SportListViewModel.SyncStatus;
import com.torsazo.fitness.sample.SampleDataProvider;
import com.torsazo.wear.fitness.aw.R;

import wearui.layout.round.WearableUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ticwear.design.widget.FocusableLinearLayoutManager;
import ticwear.design.widget.PrimaryButton;
import ticwear.design.widget.SwipeRefreshTextView;
import ticwear.design.widget.TicklableRecyclerView;

/**
 * A fragment shows a RecycleView inside, with history item inside
 * {@link WeeklyHistoryFragment.HistoryItemViewHolder}.
 */
public class WeeklyHistoryFragment extends TrackedPage implements
        ViewModelContract<SportListViewModel> {
    private WeeklyHistoryAdapter historyAdapter;
    private SwipeRefreshTextView refreshView;
    private RefreshHelper refreshHelper;
    private View emptyView;
    /**
     * The bound view model, or null when none is bound; refreshData checks it before starting a
     * refresh.
     */
    private SportListViewModel summaryData;
    /**
     * Holds the active bindings so bindViewModel can drop all of them before binding a new view
     * model.
     */
    private SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * Read by the adapter each time the header row is bound, so a new value shows only after
     * notifyItemChanged(0).
     */
    private int weeklyGoal;

    /**
     * Set when a refresh starts and cleared only in stopRefreshing, so the screen stays awake for
     * the whole load.
     */
    private void keepScreenOn() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopRefreshing() {
        refreshView.setRefreshing(false);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the refresh callback so the destroyed view no longer calls refreshData on this
        // fragment.
        refreshView.setOnRefreshListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The goal may have been changed in WeeklyGoalSettingsActivity, so it is reread on every
        // resume and only row 0, the header, is rebound.
        weeklyGoal = FitnessSettings.getInstance(requireContext()).getWeeklyMotionGoal();
        historyAdapter.notifyItemChanged(0);
        refreshHelper.resume();
        refreshHelper.update();
    }

    @Override
    protected Presenter createPresenter() {
        Context context = requireContext();
        // In sample mode the list comes from SampleDataProvider instead of the real view model.
        if (SampleMode.isActive(context)) {
            return new SampleDataProvider(context);
        }
        return new SportListViewModel(context);
    }

    /**
     * With no view model bound there is nothing to reload, so the spinner stops at once; otherwise
     * it keeps running until the sports observable emits and its binding calls stopRefreshing.
     */
    protected void refreshData() {
        if (summaryData != null) {
            keepScreenOn();
            summaryData.clearAll();
        } else {
            stopRefreshing();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WearableUtils.applyRoundScreenPadding(view);
        emptyView = findView(view, R.id.history_none);

        historyAdapter = new WeeklyHistoryAdapter(requireActivity());
        // Clicks do nothing in sample mode. The item's title is passed as the record id, and items
        // of Unknown sport type show a low-version toast instead of opening details.
        historyAdapter.setItemListener(item -> {
            Context context = requireContext();
            if (SampleMode.isActive(context)) {
                return;
            }
            String recordId = item.title;
            if (item.sportType != SportType.Unknown) {
                NotificationHelper.openDetailsActivity(requireActivity(), recordId, false);
            } else {
                Toast.makeText(requireContext(),
                        getString(R.string.tips_low_version),
                        Toast.LENGTH_LONG).show();
            }
        });

        TicklableRecyclerView recyclerView = (TicklableRecyclerView) findView(view,
                R.id.history_recycleView);
        recyclerView.setLayoutManager(new FocusableLinearLayoutManager(getContext()));
        recyclerView.setAdapter(historyAdapter);

        refreshView = (SwipeRefreshTextView) view.findViewById(R.id.clock_title);
        // refreshHelper is created here, so onPause and onResume rely on onViewCreated having
        // already run.
        refreshHelper = RefreshHelper.attach(refreshView);
        refreshView.setOnRefreshListener(this::refreshData);
    }

    @Override
    public void bindViewModel(@Nullable SportListViewModel viewModel) {
        // Assigned before the bindings so refreshData sees the new model; clearing first stops old
        // subscriptions from updating the list after a rebind, and a null view model leaves
        // nothing bound.
        summaryData = viewModel;
        subscriptions.clear();
        if (viewModel != null) {
            subscriptions.add(ObservableBinder.bind(viewModel.getSports(), (state, records) -> {
                stopRefreshing();
                historyAdapter.updateItems(records);
                // A null or empty list shows the empty view, while the adapter still keeps its
                // header row.
                if (records == null || records.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }));
            // Pull loading is enabled only when the network_sync feature is on and the account_id
            // preference is non-empty, and it is re-evaluated each time that preference emits.
            subscriptions.add(
                    ObservableBinder.bind(new PreferenceValue(requireContext(), "account_id", "fit.ui"),
                            accountId -> refreshView.setLoadingEnabled(
                                    FeatureConfig.isEnabled("network_sync") &&
                                            !TextUtils.isEmpty(accountId))));
            viewModel.clearSynced();
        }
    }

    @Override
    protected ViewModelContract getPresenter() {
        return this;
    }

    // RecycleView Adapter
    class WeeklyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row 0 is always the header. TYPE_ITEM marks a history row that starts a new period and
         * so shows a month label, and TYPE_FOOTER marks a row in the same period as the one above,
         * which hides it. Both non-header types use HistoryItemViewHolder.
         */
        private final int TYPE_HEADER = 0;
        private final int TYPE_ITEM = 1;
        private final int TYPE_FOOTER = 2;

        private Context context;
        private List<SportItem> items = new ArrayList<>();
        private HistoryItemListener itemListener;
        /**
         * Number of distinct days with exercise in the current week, recomputed on each
         * updateItems.
         */
        private int weeklyCount = 0;

        WeeklyHistoryAdapter(Context context) {
            this.context = context;
        }

        void updateItems(List<SportItem> newItems) {
            // items is never null, so getItemCount and bind use it directly; computeWeeklyCount
            // gets the raw argument and treats null as zero days.
            items = newItems != null ? newItems : new ArrayList<>();
            computeWeeklyCount(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header: an empty list gives a count of 1, and adapter
            // position p maps to items index p - 1.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: position 1 is the first history item and is always TYPE_ITEM; position 3
            // compares items 2 and 1 through isSameWeek and is TYPE_ITEM only if they fall in
            // different periods.
            if (position == 0) {
                return TYPE_HEADER;
            } else if (position == 1 || (position >= 2 && !isSameWeek(position - 1))) {
                return TYPE_ITEM;
            }
            return TYPE_FOOTER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Non-header rows pass position - 1 so that bind indexes items directly.
            if (getItemViewType(position) != TYPE_HEADER) {
                ((HistoryItemViewHolder) holder).bind(this, position - 1, getItemViewType(position));
            } else {
                WeeklyExerciseViewHolder weeklyViewHolder = (WeeklyExerciseViewHolder) holder;
                // Progress uses the outer fragment's weeklyGoal, so the header reflects the goal
                // read in the most recent onResume.
                weeklyViewHolder.progressBar.setProgress(weeklyCount, weeklyGoal);
                weeklyViewHolder.statusView.setText(weeklyStatusText());
                weeklyViewHolder.weeklyLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(context, WeeklyRecordActivity.class);
                    startActivity(intent);
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new WeeklyExerciseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.view_history_item_weekly_exercise_times, parent, false));
            } else {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.view_history_item, parent, false);
                HistoryItemViewHolder viewHolder = new HistoryItemViewHolder(context, view);
                // The click reads mPosition, which bind sets to the items index, so the listener
                // gets the item this holder currently shows; itemListener must be set before any
                // row is clicked.
                viewHolder.itemRoot.setOnClickListener(
                        v -> itemListener.onItemClick(items.get(viewHolder.mPosition)));
                return viewHolder;
            }
        }

        /**
         * Compute the Weekly numbers from a list of {@link SportItem}
         */
        void computeWeeklyCount(List<SportItem> itemList) {
            // Counts distinct weekday names among items whose start time lies within the current
            // week boundaries, both ends inclusive. Example: runs on Monday, Monday again and
            // Wednesday of this week give 2, and items outside the week add nothing.
            Set<String> dateList = new HashSet<>();
            if (itemList != null) {
                for (SportItem item : itemList) {
                    long currentWeek = DateUtils.getWeekBoundary(true).getTime();
                    long nextSunday = DateUtils.getWeekBoundary(false).getTime();
                    if (item.startTime.getTime() <= nextSunday
                            && item.startTime.getTime() >= currentWeek) {
                        // Keying by the full day name merges several sessions on one day into one
                        // entry, and within a single week each day name is unique.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
                        String dateKey = sdf.format(item.startTime);
                        dateList.add(dateKey);
                    }
                }
            }
            weeklyCount = dateList.size();
        }

        void setItemListener(HistoryItemListener listener) {
            itemListener = listener;
        }

        /**
         * Compares the end times of the items at position and position - 1.
         */
        private boolean isSameWeek(int position) {
            // position must be at least 1; getItemViewType calls it with position - 1 only when
            // the adapter position is 2 or more.
            Date current = items.get(position).endTime;
            Date before = items.get(position - 1).endTime;
            return DateUtils.isSamePeriod(current, before);
        }

        private String weeklyStatusText() {
            // Reached once the day count meets or exceeds the goal, for example 3 days against a
            // goal of 3.
            if (weeklyCount >= weeklyGoal) {
                return getString(R.string.weekly_record_reached);
            }
            return getString(R.string.weekly_record_reaching);
        }
    }

    /**
     * Holds the header row views. The week interval is written once, when the holder is created,
     * as start - end in MM/dd form from the two week boundaries, and it is not touched again when
     * the header is rebound.
     */
    @SuppressLint("SimpleDateFormat")
    class WeeklyExerciseViewHolder extends FocusableLinearLayoutManager.ViewHolder {
        WeeklyGoalProgressBar progressBar;
        TextView intervalView, statusView;
        LinearLayout weeklyLayout;

        WeeklyExerciseViewHolder(View itemView) {
            super(itemView);
            progressBar = (WeeklyGoalProgressBar) itemView.findViewById(R.id.progress_bar);
            intervalView = (TextView) itemView.findViewById(R.id.weekly_interval);
            statusView = (TextView) itemView.findViewById(R.id.weekly_status);
            weeklyLayout = (LinearLayout) itemView.findViewById(R.id.weekly_layout);

            progressBar.setCenterTextVisibility(true);
            progressBar.setDashDegree(15);

            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
            String startDate = sdf.format(DateUtils.getWeekBoundary(true));
            String endDate = sdf.format(DateUtils.getWeekBoundary(false));
            intervalView.setText(startDate.concat(" - ").concat(endDate));
        }
    }

    /**
     * Holds one history row; bind fills it from adapter.items and records the items index in
     * mPosition for the click handler.
     */
    class HistoryItemViewHolder extends FocusableLinearLayoutManager.ViewHolder {
        private View itemRoot;
        private TextView monthView;
        private TextView dateTimeView;
        private ImageView autoFlagView;
        private TextView sportTypeView;
        private TextView completionView;
        private TextView syncStatusView;
        private PrimaryButton sportTypeButton;
        private int mPosition;
        private Context context;

        HistoryItemViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemRoot = itemView.findViewById(R.id.item_root);
            monthView = itemView.findViewById(R.id.item_month);
            dateTimeView = itemView.findViewById(R.id.item_date_time);
            autoFlagView = itemView.findViewById(R.id.flag_auto);
            sportTypeView = itemView.findViewById(R.id.sport_type);
            completionView = itemView.findViewById(R.id.item_completion);
            syncStatusView = itemView.findViewById(R.id.item_sync_status);
            sportTypeButton = itemView.findViewById(R.id.item_sportType);

            FontHelper.applyTypefaceToAll(context, new TextView[]{
                    dateTimeView, sportTypeView, completionView, syncStatusView, monthView
            }, false);
        }

        @SuppressLint("SetTextI18n")
        void bind(WeeklyHistoryAdapter adapter, int position, int viewType) {
            // Stored for the click listener set up in onCreateViewHolder.
            this.mPosition = position;
            SportItem sportItem = adapter.items.get(position);

            // Only rows that start a new period get the year-month heading.
            if (viewType == adapter.TYPE_ITEM) {
                monthView.setVisibility(View.VISIBLE);
                monthView.setText(SportDisplayHelper.formatYearMonth(sportItem.startTime));
            } else {
                monthView.setVisibility(View.GONE);
            }

            // Reads as the short date, two spaces, then the start and end hour-minute joined by a
            // dash.
            String timeString = SportDisplayHelper.formatShortDate(sportItem.startTime)
                    + "  " + SportDisplayHelper.formatHourMinute(sportItem.startTime)
                    + "-" + SportDisplayHelper.formatHourMinute(sportItem.endTime);
            dateTimeView.setText(timeString);

            SportDataType targetType = sportItem.target;
            // A single space stays when the target is null or Unknown, so the sport name is shown
            // without an amount.
            String consumptionString = " ";

            if (targetType != null && targetType != SportDataType.Unknown) {
                // Duration progress is cast to long for formatDuration; other targets get the
                // value formatted for the current unit system, followed by that unit's name.
                if (targetType == SportDataType.Duration) {
                    consumptionString = " " + UnitFormatter.formatDuration(
                            (long) sportItem.progress, false);
                } else {
                    consumptionString = " " + UnitFormatter.format(
                            sportItem.target, sportItem.progress, UnitSettings.getUnitSystem(context))
                            + UnitFormatter.getUnitName(context.getResources(),
                            UnitSettings.getUnitSystem(context), sportItem.target);
                }
            }
            sportTypeView.setText(getString(SportDisplayHelper.getSportNameRes(sportItem.sportType))
                    + consumptionString);

            // Locale.US keeps ASCII digits and %.0f rounds, e.g. 87.6 shows "88%". distance holds the
            // completion percent (target the data type, progress the value); a negative one
            // hides the line.
            completionView.setText(
                    context.getResources().getString(R.string.history_finish) + " " +
                            String.format(Locale.US, "%.0f%%", sportItem.distance));
            completionView.setVisibility(sportItem.distance < 0 ? View.GONE : View.VISIBLE);
            // None and Synced hide the status line; NoConnection and NoPermission show it as
            // pending, and any other status shows it as in progress.
            boolean hasSynced = sportItem.syncStatus == SyncStatus.None
                    || sportItem.syncStatus == SyncStatus.Synced;
            syncStatusView.setVisibility(hasSynced ? View.GONE : View.VISIBLE);
            boolean noConnection = sportItem.syncStatus == SyncStatus.NoConnection
                    || sportItem.syncStatus == SyncStatus.NoPermission;
            if (noConnection) {
                syncStatusView.setTextColor(getColor(R.color.sync_pending));
                syncStatusView.setText(R.string.history_sync_pending);
            } else {
                syncStatusView.setTextColor(getColor(R.color.sync_in_progress));
                syncStatusView.setText(R.string.history_sync_in_progress);
            }
            sportTypeButton.setImageResource(SportDisplayHelper.getSportIconRes(sportItem.sportType));
            // The auto flag shows only for sport types whose isAuto returns true.
            autoFlagView.setVisibility(sportItem.sportType.isAuto()
                    ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives clicks from history rows; the fragment's listener ignores them in sample mode.
     */
    public interface HistoryItemListener {
        void onItemClick(SportItem item);
    }
}
