/*
 * Lets the user pick a swimming pool length from a list: 25, 50, the saved custom length when
 * there is one, and a trailing row that opens a 1 to 100 number picker. initView must be called
 * before use, since the constructors inflate nothing; it builds the list from FitnessSettings
 * through refreshItems. A row click updates selectedIndex, and a custom pick is saved before the
 * list is rebuilt. The Next button saves getPoolLength() and passes it to the view model when one
 * is set. The items list is shared by reference with the adapter.
 */
package com.torsazo.fitness.ui.work;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.lib.settings.unit.UnitSettings;
import app.track.TrackEvent.NumberEventBuilder;

import design.picker.dialog.NumberPickerDialog;

import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.core.type.SportTypeNames;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.notification.AnalyticsHelper;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.tracking.PageNames;
import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.viewmodel.SecondlyViewModel;
import com.torsazo.wear.fitness.aw.R;

import java.util.ArrayList;
import java.util.List;

import ticwear.design.widget.FocusableLinearLayoutManager;
import ticwear.design.widget.TicklableRecyclerView;

/**
 * Swimming view.
 *
 */
public class SwimmingView extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * One selectable row: a length, whether it is the saved custom length, and whether its check
     * box is ticked.
     */
    public static class LengthItem {
        public int length;
        public boolean custom;
        public boolean checked;

        public LengthItem(int length, boolean custom, boolean checked) {
            this.length = length;
            this.custom = custom;
            this.checked = checked;
        }
    }

    static class ItemViewHolder extends FocusableLinearLayoutManager.ViewHolder {
        private TextView valueText;
        private CheckBox checkBox;
        protected View itemView;

        /**
         * This constructor alone leaves valueText and checkBox null; subclasses that call it bind
         * their own views.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            this(itemView);
            valueText = (TextView) itemView.findViewById(R.id.value);
            checkBox = (CheckBox) itemView.findViewById(R.id.check);
        }

        @SuppressLint("SetTextI18n")
        public void bind(LengthItem item, OnItemClickListener listener, LengthAdapter adapter) {
            valueText.setText(String.format("%d%s", item.length,
                    valueText.getContext().getString(R.string.unit_swim_distance),
                    item.length));
            this.checkBox.setChecked(item.checked);
            // Reports the click first, then, through the adapter, checks only this row and
            // unchecks the rest.
            itemView.setOnClickListener(v -> {
                listener.onItemClick(v, getAdapterPosition());
                adapter.setSelected(getAdapterPosition());
            });
        }
    }

    static class CustomItemViewHolder extends ItemViewHolder {
        private TextView valueView;
        private CheckBox checkView;

        /**
         * Calls the one-argument super constructor, so the parent's fields stay null and this
         * holder uses its own custom_value and custom_check views.
         */
        public CustomItemViewHolder(View itemView) {
            super(itemView);
            valueView = (TextView) itemView.findViewById(R.id.custom_value);
            checkView = (CheckBox) itemView.findViewById(R.id.custom_check);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(LengthItem item, OnItemClickListener listener, LengthAdapter adapter) {
            valueView.setText(String.format("%d%s", item.length,
                    valueView.getContext().getString(R.string.unit_swim_distance),
                    item.length));
            checkView.setChecked(item.checked);
            itemView.setOnClickListener(v -> {
                listener.onItemClick(v, getAdapterPosition());
                adapter.setSelected(getAdapterPosition());
            });
        }
    }

    static class LastItemViewHolder extends ItemViewHolder {
        public LastItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(LengthItem item, OnItemClickListener listener, LengthAdapter adapter) {
            itemView.setOnClickListener(v -> {
                listener.onItemClick(v, getAdapterPosition());
            });
        }
    }

    private static class LengthAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final int TYPE_NORMAL = 0;
        private final int TYPE_CUSTOM = 1;
        private final int TYPE_LAST = 2;
        private OnItemClickListener listener;
        /**
         * setItems replaces this by reference, so after refreshItems it is the same list as
         * SwimmingView.items.
         */
        private List<LengthItem> items = new ArrayList<>();

        public void setItems(List<LengthItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the trailing custom entry: 2 items give 3 rows.
            return items.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With items 25, 50 and a custom 33, positions 0 and 1 are normal, 2 is custom and 3
            // is the trailing row.
            int count = items.size();
            if (position == count) {
                return TYPE_LAST;
            } else if (position == count - 1 && items.get(position).custom) {
                return TYPE_CUSTOM;
            }
            return TYPE_NORMAL;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            if (viewType == TYPE_LAST) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_number_last, parent, false);
                return new LastItemViewHolder(view);
            } else if (viewType == TYPE_CUSTOM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_number_custom_item, parent, false);
                return new CustomItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.view_number_item, parent, false);

                return new ItemViewHolder(view, listener);
            }
        }

        /**
         * A position outside the items, such as the trailing row, leaves every row unchecked.
         */
        public void setSelected(int position) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (position == i) {
                    items.get(i).checked = true;
                } else {
                    items.get(i).checked = false;
                }
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // The trailing position gets a null item, which only LastItemViewHolder does not read.
            holder.bind(position < items.size() ? items.get(position) : null,
                    listener, this);
        }
    }

    private TicklableRecyclerView recyclerView;
    private LengthAdapter adapter;
    private SecondlyViewModel viewModel;
    /**
     * After refreshItems this is the list the adapter holds, so items.size() is the trailing row's
     * position.
     */
    List<LengthItem> items = new ArrayList<>();
    private int currentLength;
    /**
     * customLength is the saved custom length; isCustomLength treats 0 as no custom length.
     */
    private int customLength;
    /**
     * Index into 25, 50 and the custom length, read by getPoolLength; -1 or any other value falls
     * back to currentLength.
     */
    private int selectedIndex = 0;

    public SwimmingView(Context context) {
        super(context);
    }

    private void updateSelectedIndex() {
        // The checks run in this order and leave selectedIndex unchanged when the saved length
        // matches none of them.
        if (currentLength == 25) {
            selectedIndex = 0;
        } else if (currentLength == 50) {
            selectedIndex = 1;
        } else if (currentLength == customLength) {
            selectedIndex = 2;
        }
    }

    private void showCustomLengthDialog() {
        List<String> lengthStrList = new ArrayList<>();
        // Picker index i stands for length i + 1, so the range is 1 to 100.
        for (int i = 1; i <= 100; i++) {
            lengthStrList.add(String.valueOf(i));
        }

        String [] items = lengthStrList.toArray(new String[0]);
        // A local that hides the field. It preselects the saved custom length, e.g. 33 at index
        // 32; a length outside 1 to 100 leaves index 0, which is length 1.
        int selectedIndex = 0;
        for (int i = 0; i < lengthStrList.size(); i++){
            if(customLength == Integer.valueOf(lengthStrList.get(i))){
                selectedIndex = i;
                break;
            }
        }

        AnalyticsHelper.logEventWithValue("fitness_swim_pool_length_custom",
                SportTypeNames.nameOf(SportType.Swimming));
        NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(getContext());
        builder.setMinValue(0);
        builder.setMaxValue(lengthStrList.size() - 1);
        builder.setValue(selectedIndex);

        builder.setTitle(getResources().getString(R.string.swim_custom));
        builder.setDisplayedValues(items);
        builder.setUnit(UnitFormatter.getUnitName(
                getResources(), UnitSettings.getUnit(getContext()),
                SportDataType.SwimDistance));

        builder.setOnValueSelectedListener((dialog, which) -> {
            // A pick becomes both the current and the custom pool length, so refreshItems adds the
            // custom row already checked.
            int length = Integer.valueOf(lengthStrList.get(which));
            FitnessSettings.getInstance(getContext()).setSwimPoolLength(length);
            FitnessSettings.getInstance(getContext()).setCustomSwimPoolLength(length);
            trackPoolLength(length);
            refreshItems();
            dialog.dismiss();
        });

        Dialog dialog = builder.create();
        // Runs on every dismiss, including the one after a pick, so this event is logged whether
        // or not a value was chosen.
        dialog.setOnDismissListener(dismissedDialog -> {
            AnalyticsHelper.logEvent("fitness_swim_pool_length_custom");
        });
        dialog.show();
    }

    private boolean isCustomLength() {
        // 0, 25 and 50 do not count as custom, since 25 and 50 already have fixed rows.
        return customLength != 0 && customLength != 25 && customLength != 50;
    }

    private String getPageName() {
        return PageNames.getPageName(SwimmingView.class);
    }

    private int getPoolLength() {
        switch (selectedIndex) {
            case 0:
                return 25;
            case 1:
                return 50;
            case 2:
                return customLength;

            // -1 and any index above 2 return the saved length.
            default:
            case -1:
                return currentLength;
        }
    }

    private void refreshItems() {
        // Both lengths are read again from settings, so a value saved by the picker appears here.
        currentLength = FitnessSettings.getInstance(
                getContext()).getSwimPoolLength();
        customLength = FitnessSettings.getInstance(
                getContext()).getCustomSwimPoolLength();

        items.clear();

        if (isCustomLength()) {
            items.add(new LengthItem(25, false, currentLength == 25));
            items.add(new LengthItem(50, false, currentLength == 50));
            items.add(new LengthItem(customLength, true, currentLength == customLength));
            // In both branches the checked flags come from currentLength alone, and
            // updateSelectedIndex brings selectedIndex in line with them.
            updateSelectedIndex();
        } else {
            items.add(new LengthItem(25, false, currentLength == 25));
            items.add(new LengthItem(50, false, currentLength == 50));
            updateSelectedIndex();
        }

        // Hands over this same list, which setItems stores by reference rather than copying.
        adapter.setItems(items);
    }

    @SuppressLint("DefaultLocale")
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_swimming, this, true);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.swim_pool_length));

        adapter = new LengthAdapter();
        recyclerView = (TicklableRecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshItems();
        // Set after refreshItems; rows read the adapter's listener when they are bound, so it must
        // be in place before the list is laid out.
        adapter.setOnItemClickListener((view, position) -> {
            // Position equal to items.size() is the trailing row, which opens the picker and keeps
            // the checked row; a picked length selects its row through refreshItems.
            if (position == items.size()) {
                showCustomLengthDialog();
            } else {
                selectedIndex = position;
            }
        });

        findViewById(R.id.next_button).setOnClickListener(view -> {
            // Without a view model the click does nothing, and the setting is not saved either.
            if (viewModel != null) {
                int length = getPoolLength();
                FitnessSettings.getInstance(getContext()).setSwimPoolLength(length);
                viewModel.setPoolLength(length);

                trackPoolLength(length);
            }
        });
    }

    /**
     * Records the length under the key "pool_length"; both a custom pick and Next call this.
     */
    private void trackPoolLength(int length) {
        NumberEventBuilder eventBuilder = SportLogTracker.getInstance()
                .getConfig().numberBuilder();
        eventBuilder.setKey("pool_length");
        eventBuilder.setValue(length);
        eventBuilder.track();
    }

    public void setViewModel(SecondlyViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public SwimmingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwimmingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    protected void trackPageEnd() {
        // Every tracking call uses the page name derived from SwimmingView.class.
        SportLogTracker.getInstance().getTracker().pageEnded(getPageName());
    }

    protected void trackPageStart() {
        SportLogTracker.getInstance().getTracker().pageStarted(getPageName());
    }

    protected void trackPageResume() {
        SportLogTracker.getInstance().getTracker().pageResumed(getPageName());
    }

    protected void trackUnitChange(SportType sportType) {
        // Records an event on this page, named after the given sport type.
        SportLogTracker.getInstance().getTracker().recordEvent(getPageName(),
                SportTypeNames.nameOf(sportType));
    }
}
