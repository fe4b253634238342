/*
 * Lists weekly records as a title row followed by one row per week from WeekCalendarViewModel.
 * Each row is marked reached or not against the weekly goal. goalDays is read in onCreate and
 * reloaded on any change in the FitnessSettings preferences, but it is applied only in
 * RecordAdapter.setItems, so a new goal changes the rows at the next emission. The settings button
 * opens WeeklyGoalSettingsActivity.
 */
package com.torsazo.fitness.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.app.core.lifecycle.ObservableBinder;
import common.core.ui.base.mvp.Presenter;
import common.core.ui.base.mvp.ViewModelContract;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.tracking.TrackedPage;
import com.torsazo.fitness.viewmodel.WeekCalendarViewModel;
import com.torsazo.fitness.widget.WeeklyRecordView;
import com.torsazo.wear.fitness.aw.R;

import java.util.ArrayList;
import java.util.List;

public class WeeklyRecordFragment extends TrackedPage
        implements ViewModelContract<WeekCalendarViewModel>, SharedPreferences.OnSharedPreferenceChangeListener {

    private int goalDays;
    private RecordAdapter adapter;

    private ObservableBinder<List<WeekCalendarViewModel.WeekRow>> recordsSubscription;

    @Override
    protected Presenter createPresenter() {
        return new WeekCalendarViewModel();
    }

    @Override
    protected ViewModelContract getPresenter() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Unregistered in onDestroy().
        goalDays = FitnessSettings.getInstance(requireContext()).getWeeklyMotionGoal();
        FitnessSettings.getInstance(requireContext()).getPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Reloads the goal for any changed key, not only the goal key.
        goalDays = FitnessSettings.getInstance(requireContext()).getWeeklyMotionGoal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(R.layout.activity_weekly_record, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RecordAdapter(requireContext());
        recyclerView.setAdapter(adapter);

        v.findViewById(R.id.btn_settings).setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), WeeklyGoalSettingsActivity.class);
            startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FitnessSettings.getInstance(requireContext())
                .getPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void bindViewModel(WeekCalendarViewModel viewModel) {
        // An unfinished earlier subscription is cleared first, so rows from a previous model stop
        // arriving.
        if (recordsSubscription != null && !recordsSubscription.isDone()) {
            recordsSubscription.clear();
        }

        if (viewModel != null) {
            recordsSubscription = ObservableBinder.bind(viewModel.getWeeks(),
                    (observable, items) -> adapter.setItems(items));
        }
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        class TitleViewHolder extends RecyclerView.ViewHolder {

            TitleViewHolder(View v) {
                super(v);
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView intervalView;
            TextView statusView;
            WeeklyRecordView recordView;

            ItemViewHolder(View v) {
                super(v);
                intervalView = (TextView)v.findViewById(R.id.weekly_interval);
                statusView = (TextView)v.findViewById(R.id.status);
                recordView = (WeeklyRecordView)v.findViewById(R.id.weekly_record);
            }
        }

        private Context context;
        private List<WeekCalendarViewModel.WeekRow> items;

        RecordAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        /**
         * Sets each incoming row's selected flag on the row objects themselves, then copies the
         * rows into the adapter's own list. For example, with a goal of 3 a week with three true
         * days is marked reached, and one with two is not.
         */
        public void setItems(List<WeekCalendarViewModel.WeekRow> rows) {
            items.clear();
            for (WeekCalendarViewModel.WeekRow row : rows) {
                row.selected = isGoalReached(row.days);
            }
            items.addAll(rows);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // one extra row for the title at position 0
            return items.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Item rows are offset by the title row, so position 1 shows items[0].
            if (getItemViewType(position) == 1) {
                ItemViewHolder holder = (ItemViewHolder)viewHolder;
                holder.recordView.setCheckedValue(4, 5);

                // Rows that reach the goal show "reached". Otherwise the first week row (position
                // 1) shows "reaching" and the later rows show "not reached".
                holder.statusView.setText(items.get(position - 1).selected
                            ? context.getString(R.string.weekly_record_reached)
                            : (position == 1
                                ? context.getString(R.string.weekly_record_reaching)
                                : context.getString(R.string.weekly_record_not_reached)));
                holder.intervalView.setText(items.get(position - 1).label);
                holder.recordView.setCheckedValue(items.get(position - 1).days);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new ItemViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.view_weekly_record_item, parent, false));
            } else {
                return new TitleViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.view_weekly_record_title, parent, false));
            }
        }

        /**
         * Counts true days and returns as soon as the count reaches goalDays. For example, with a
         * goal of 3 and [true, false, true, true, false, false, false], it returns true at the
         * fourth entry. If goalDays is 0 or below, any single true day is enough, and a week with
         * no true days is still false.
         */
        private boolean isGoalReached(boolean[] days) {
            int reachedDays = 0;
            for (boolean day : days) {
                if (day) {
                    reachedDays++;
                    if (reachedDays >= goalDays) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the title at position 0 and type 1 is every week row; onCreateViewHolder
            // and onBindViewHolder both branch on these values.
            return position == 0 ? 0 : 1;
        }
    }
}
