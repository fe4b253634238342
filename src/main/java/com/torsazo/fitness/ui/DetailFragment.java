/*
 * Shows one sport record, picked by the sport_id intent extra, as a watch list. The list has a
 * title row, one row per swim stroke, a sub title, one row per data item and a row of save, delete
 * and share buttons. The bound SportDetailsViewModel feeds two live streams. The record stream
 * sets the title, the finish percent, the adapter's items and the synced flag. The summary buffer,
 * for swimming only, builds the stroke rows and the swim pace. Button clicks travel from
 * DetailAdapter through the DetailAction listener back to the fragment, which calls the view
 * model; a share waits in pendingShare until the record reports synced.
 */
package com.torsazo.fitness.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.TrackEvent.ClickEventBuilder;
import lib.common.base.util.log.Log2;
import lib.core.feature.config.FeatureConfig;
import lib.wear.device.permission.PermissionRequest;
import common.lib.settings.unit.UnitSettings;
import lib.wear.device.system.PermissionResults;
import lib.common.device.hardware.model.DeviceCapabilities;
import lib.wear.font.FontApplier;
import lib.core.fitness.base.ambient.AmbientAware;
import lib.core.fitness.base.ambient.AmbientController;
import lib.core.fitness.base.ambient.AmbientHelper;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import lib.common.app.core.lifecycle.BaseViewModel;
import common.core.ui.base.mvp.ViewModelContract;
import lib.common.android.base.util.NetworkUtils;

import design.app.alert.DialogHelper;

import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.tracking.TrackedPage;
import com.torsazo.fitness.core.format.SwimFormatter;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.PaceDataItem;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportPointBuffer;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.core.type.SportTypeNames;
import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.viewmodel.SportDetailsViewModel;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wear.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import ticwear.design.widget.TicklableRecyclerView;

/**
 * Shows the details of a sport record.
 */
public class DetailFragment extends TrackedPage
        implements ViewModelContract<SportDetailsViewModel>, AmbientAware {

    /**
     * Found in onViewCreated before the adapter is created; it is only used so each TitleHolder
     * can give it the regular DIN typeface.
     */
    private TextView timeView;
    private String sportId;
    /**
     * From the sport_end extra; true selects the result page name and makes the save button
     * visible.
     */
    private boolean sportEnd;
    /**
     * Copied from each record update; the title row shows it rounded, and a negative value shows
     * as 0.
     */
    private float finishPercent;
    private boolean imperial;
    private DetailAdapter adapter;
    private SportDetailsViewModel presenter;
    /**
     * Last synced state of the record; with pendingShare it decides whether a share runs now or
     * after the next synced update.
     */
    private boolean synced = false;
    /**
     * Set when share is clicked while online but not yet synced; cleared when the share runs or
     * when share is clicked while offline.
     */
    private boolean pendingShare = false;
    /**
     * Code of the record's sport type, 0 until the first record arrives; the summary stream only
     * builds swim rows when it equals the swimming code.
     */
    private int sportType;

    private void setSynced(boolean synced) {
        // Only a change of the flag does anything, so repeated record updates with the same state
        // neither log nor share twice.
        if (this.synced == synced) {
            return;
        }

        this.synced = synced;

        Log2.log("fit.ui.details", "Sport changed to synced %s", synced);

        // Example: share clicked while unsynced sets pendingShare and saves; the next record
        // update with synced true reaches this line and runs the share.
        if (this.synced && pendingShare) {
            shareToPhone();
        }
    }

    private void shareToPhone() {
        // Cleared first so later synced updates cannot start a second share.
        pendingShare = false;
        presenter.shareRecord(sportType);
        Toast.makeText(getContext(), getString(R.string.share_to_phone_tip), Toast.LENGTH_SHORT).show();

        // getView must not be null here, or requireNonNull throws; the delayed close checks
        // isAdded and isFinishing because the page may have been left during the 2000 ms.
        Objects.requireNonNull(getView()).postDelayed(() -> {
            if (isAdded() && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }, 2_000);
    }

    @Override
    protected BaseViewModel createPresenter() {
        // Builds the view model from sportId, so it relies on onCreate having read the extra.
        return new SportDetailsViewModel(sportId);
    }

    @Override
    protected String pageName() {
        // Page name used for tracking: the result page right after a sport ends, the detail page
        // otherwise.
        if (sportEnd) {
            return "fitness_result";
        } else {
            return "fitness_detail";
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        // Rebinds every row so buttons, the auto flag and the finish percent switch to their
        // ambient drawables and colour.
        adapter.setAmbient(true);
    }

    @Override
    public void onExitAmbient() {
        adapter.setAmbient(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // sportId in intent should be nonnull.
        sportId = getIntent().getStringExtra("sport_id");
        // Both extras are read before super.onCreate, so createPresenter and pageName see them
        // even if the base class calls them during its own setup.
        sportEnd = getIntent().getBooleanExtra("sport_end", false);
        // Only the unit formatters read it, as their imperial flag: the user's unit setting.
        imperial = UnitSettings.getUnitSystem(getActivity());

        // An empty or missing id closes the activity, but the rest of onCreate still runs.
        if (TextUtils.isEmpty(sportId)) {
            getActivity().finish();
        }

        super.onCreate(savedInstanceState);

        // Registers for ambient callbacks, which reach the adapter through onEnterAmbient and
        // onExitAmbient.
        AmbientController.register(this);

        // When opened from the record notification, a click on the notification page is tracked.
        if ("com.torsazo.fitness.intent.action.NOTIFICATION_RECORD".equals(getIntent().getAction())) {
            Log2.log("fit.ui.details", "From Notifcatication Click");
            ClickEventBuilder trackerBuilder = SportLogTracker.getInstance().getConfig().clickBuilder();
            trackerBuilder.setPage("fitness_notification");
            trackerBuilder.setButton("auto_motion_record_details");
            trackerBuilder.track();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        timeView = (TextView) view.findViewById(android.support.wearable.R.id.time);
        // editable is sportEnd, so the save button only appears on the result page shown after a
        // sport.
        adapter = new DetailAdapter(getActivity(), sportEnd);
        // Clicks before a view model is bound are ignored. Save and delete hand the work to the
        // view model and then finish the activity at once.
        adapter.setListener(action -> {
            if (presenter == null) {
                return;
            }
            if (action == DetailAdapter.BUTTON_SAVE) {
                presenter.save();
                getActivity().finish();
            } else if (action == DetailAdapter.BUTTON_DELETE) {
                presenter.deleteRecord();
                getActivity().finish();
            } else if (action == DetailAdapter.BUTTON_SHARE) {
                // Offline shows a tip and drops any pending share; synced shares now; otherwise it
                // saves the record, marks the share pending and lets setSynced run it once a
                // synced record arrives.
                if (!NetworkUtils.isConnected(getContext())) {
                    pendingShare = false;
                    Toast.makeText(getContext(), getString(R.string.share_tip), Toast.LENGTH_SHORT).show();
                } else if (synced) {
                    shareToPhone();
                } else {
                    pendingShare = true;
                    presenter.save();
                    Toast.makeText(getContext(), getString(R.string.history_sync_in_progress), Toast.LENGTH_SHORT).show();
                }
            }
        });

        TicklableRecyclerView recyclerView = (TicklableRecyclerView) findView(view, R.id.tic_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Subscriptions to the current view model's live data; cleared on every bind so a previous
     * view model no longer updates this page.
     */
    private SubscriptionGroup disposables = new SubscriptionGroup();

    @Override
    public void bindViewModel(SportDetailsViewModel presenter) {
        this.presenter = presenter;
        // Cleared before the null check, so binding null drops every subscription and leaves
        // presenter null, which makes button clicks do nothing.
        disposables.clear();

        if (presenter == null) {
            return;
        }

        // A null record means it no longer exists, so the page closes. Otherwise the title, sport
        // code and finish percent are stored, the adapter rebuilt, and setSynced runs last, where
        // it may start a pending share.
        disposables.add(ObservableBinder.bind(presenter.getRecordLive(), (observable, record) -> {
            if (record == null) {
                Log2.log("fit.ui.details", "Record not exist");
                getActivity().finish();
            } else {
                setTitle(SportTypeNames.nameOf(record.sportType));
                sportType = record.sportType.code;
                finishPercent = record.getFinishPercent();
                adapter.setRecord(record);
                setSynced(record.synced);
            }
        }));

        // Only swimming records use the summary, to rebuild the stroke rows and recompute the
        // pace; it depends on sportType set by an earlier record update.
        disposables.add(ObservableBinder.bind(presenter.getSummaryLive(), (observable, raw) -> {
            if (sportType == SportType.Swimming.code) {
                adapter.setSwimLengths(buildSwimLengths(raw));
                adapter.updateSwimPace(raw);
            }
        }));
    }

    /**
     * Counts summary points per swimType 0 to 4 and skips points of any other type. Only strokes
     * with a count above zero are returned, in the order breaststroke, backstroke, butterfly,
     * other, freestyle. Example: types 0, 0, 1, 4, 7 give breaststroke 1, other 1, freestyle 2. A
     * null or empty buffer gives an empty list, which removes all stroke rows.
     */
    private List<SwimStrokeCount> buildSwimLengths(SportPointBuffer buffer) {
        List<SwimStrokeCount> result = new ArrayList<>();
        if (buffer == null || buffer.size() == 0) {
            return result;
        }

        SwimStrokeCount freeStyleDistance = new SwimStrokeCount(0, 0);
        SwimStrokeCount breastStrokeDistance = new SwimStrokeCount(1, 0);
        SwimStrokeCount backStrokeDistance = new SwimStrokeCount(2, 0);
        SwimStrokeCount butterFlyStrokeDistance = new SwimStrokeCount(3, 0);
        SwimStrokeCount otherStrokeDistance = new SwimStrokeCount(4, 0);

        for (SportPoint point : buffer.getPoints()) {
            switch (point.swimType) {
                case 1:
                    breastStrokeDistance.count++;
                    break;
                case 0:
                    freeStyleDistance.count++;
                    break;
                case 3:
                    butterFlyStrokeDistance.count++;
                    break;
                case 2:
                    backStrokeDistance.count++;
                    break;
                case 4:
                    otherStrokeDistance.count++;
                    break;
                default:
                    break;
            }
        }

        result.clear();

        if (breastStrokeDistance.count > 0) {
            result.add(breastStrokeDistance);
        }

        if (backStrokeDistance.count > 0) {
            result.add(backStrokeDistance);
        }

        if (butterFlyStrokeDistance.count > 0) {
            result.add(butterFlyStrokeDistance);
        }

        if (otherStrokeDistance.count > 0) {
            result.add(otherStrokeDistance);
        }

        if (freeStyleDistance.count > 0) {
            result.add(freeStyleDistance);
        }

        return result;
    }

    /**
     * One stroke row: the swimType code passed to SwimFormatter.swimTypeName, and how many summary
     * points had it; the row shows the count times the pool length as its distance.
     */
    public class SwimStrokeCount {
        public int swimType;
        /**
         * Finished push count of this stroke.
         */
        int count;

        SwimStrokeCount(int swimType, int count) {
            this.swimType = swimType;
            this.count = count;
        }
    }

    /**
     * Receives the action of a clicked button.
     */
    public interface DetailAction {
        void onAction(int action);
    }

    /**
     * Row layout: position 0 is the title, the next swimLengths.size() positions are stroke rows,
     * then one sub title, then one row per data item, and the last position is the button row.
     */
    class DetailAdapter extends RecyclerView.Adapter
            implements View.OnClickListener {

        // Title, sub title and button rows.
        private static final int BUTTON_CNT = 3;
        /**
         * Null until setRecord runs; the title row is left unbound while it is null.
         */
        private SportRecord sportRecord;
        private Activity activity;
        private List<SportDataPoint> items = new ArrayList<>();
        private List<SwimStrokeCount> swimLengths = new ArrayList<>();
        private DetailAction listener;
        private boolean ambient = false;
        private boolean editable;
        /**
         * Read from the record's intensity field; -1 hides the stroke distances, and it is also
         * passed to the swim pace calculation.
         */
        private int poolLength;
        /**
         * Last buffer given to updateSwimPace, kept so setRecord can recompute the pace after it
         * rebuilds the items.
         */
        private SportPointBuffer swimSummary;

        DetailAdapter(Activity activity, boolean editable) {
            this.activity = activity;
            this.editable = editable;
        }

        @Override
        public int getItemCount() {
            // Example: 4 data items and 2 stroke rows give 4 + 3 + 2 = 9 rows: title, two stroke
            // rows, sub title, four items and the buttons.
            return items.size() + BUTTON_CNT + swimLengths.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                // The title
                return TYPE_BASIC_INFO;
            }

            final int lengthCount = swimLengths.size();

            // With 2 stroke rows, positions 1 and 2 are stroke rows and 3 is the sub title; with
            // none, the first test fails and position 1 is the sub title. The last position is
            // tested before the fallback to data items.
            if (lengthCount > 0 && position <= lengthCount) {
                return TYPE_SWIM_LENGTH_ITEM;
            } else if (position == lengthCount + 1) {
                // Sub title for data items
                return TYPE_DETAIL;
            } else if (position == getItemCount() - 1) {
                // Save, delete & share buttons
                return TYPE_BUTTON;
            } else {
                return TYPE_DETAIL_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions map back to list indices with the same layout as getItemViewType: stroke
            // rows start at 1, data items at 2 plus the stroke row count. Example: with 2 stroke
            // rows, position 4 is data item 0.
            if (holder instanceof TitleHolder) {
                if (sportRecord != null) {
                    ((TitleHolder) holder).bind(this, ambient);
                }
            } else if (holder instanceof SwimLengthHolder) {
                ((SwimLengthHolder) holder).bind(swimLengths.get(position - 1), poolLength);
            } else if (holder instanceof DetailItemHolder) {
                ((DetailItemHolder) holder).bind(this, position - 2 - swimLengths.size());
            } else if (holder instanceof ActionButtonsHolder) {
                ActionButtonsHolder btnHolder = (ActionButtonsHolder) holder;
                // In ambient mode all three buttons share one drawable; otherwise delete has its
                // own.
                btnHolder.save.setBackground(loadDrawable(ambient
                        ? R.drawable.detail_botton3 : R.drawable.detail_botton));
                btnHolder.delete.setBackground(loadDrawable(ambient
                        ? R.drawable.detail_botton3 : R.drawable.detail_botton2));
                btnHolder.share.setBackground(loadDrawable(ambient
                        ? R.drawable.detail_botton3 : R.drawable.detail_botton));
                // Clicks go to onClick, which maps the button id to an action code.
                btnHolder.save.setOnClickListener(DetailAdapter.this);
                btnHolder.delete.setOnClickListener(DetailAdapter.this);
                btnHolder.share.setOnClickListener(DetailAdapter.this);
                // Share stays hidden unless the device supports network sync, the network_sync
                // feature is enabled and an account id is present.
                if (!DeviceCapabilities.supportsNetworkSync()
                        || !FeatureConfig.isEnabled("network_sync")
                        || TextUtils.isEmpty(DeviceInfo.getInstance(getAppContext()).getAccountId())) {
                    btnHolder.share.setVisibility(View.GONE);
                }

                // Apply font config
                FontApplier.apply(btnHolder.save);
                FontApplier.apply(btnHolder.delete);
                FontApplier.apply(btnHolder.share);

                // Save is hidden unless the page is editable, that is opened with sport_end.
                if (!editable) {
                    btnHolder.save.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Save and share report their action code straight away; delete only reports
            // BUTTON_DELETE from the confirm dialog's positive button. The listener must be set
            // before any click, and an unknown view id throws.
            switch (v.getId()) {
                case R.id.save_button:
                    listener.onAction(BUTTON_SAVE);
                    break;
                case R.id.delete_button: {
                    DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(getContext());
                    builder.setTitle(R.string.delete);
                    builder.setMessage(R.string.delete_des);
                    builder.setPositiveButtonIcon(R.drawable.tic_ic_btn_ok, (dialog, which) -> {
                        listener.onAction(BUTTON_DELETE);
                        dialog.dismiss();
                    });
                    builder.setNegativeButtonIcon(R.drawable.tic_ic_btn_cancel,
                            (dialog, which) -> dialog.dismiss());
                    builder.create().show();
                    break;
                }
                case R.id.share_button:
                    listener.onAction(BUTTON_SHARE);
                    break;
                default:
                    throw new RuntimeException("Detail action is wrong.");
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // One layout per view type from getItemViewType; any type not matched above is built
            // as the button row.
            if (viewType == TYPE_BASIC_INFO) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_detail_title, parent, false);
                holder = new TitleHolder(activity, view);
            } else if (viewType == TYPE_SWIM_LENGTH_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_swim_length_item, parent, false);
                holder = new SwimLengthHolder(view);
            } else if (viewType == TYPE_DETAIL) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_detail_sub_title, parent, false);
                holder = new SubTitleHolder(view);
            } else if (viewType == TYPE_DETAIL_ITEM) {
                View view = LayoutInflater.from(activity).inflate(R.layout.view_detail_item, parent, false);
                holder = new DetailItemHolder(activity, view);
            } else { // TYPE_BUTTON
                View view = LayoutInflater.from(activity).inflate(R.layout.view_detail_btn, parent, false);
                holder = new ActionButtonsHolder(view);
            }
            return holder;
        }

        /**
         * Rebuilds the data items from the record; pace items are computed again from the last
         * summary given to updateSwimPace. poolLength also comes from here and is used by the
         * stroke rows and the pace.
         */
        void setRecord(SportRecord sportRecord) {
            // items is rebuilt from the record, so any pace already computed is lost until
            // updateSwimPace runs again below.
            this.sportRecord = sportRecord;
            this.poolLength = sportRecord.intensity;
            this.items.clear();
            this.items.addAll(SwimFormatter.buildDetailItems(sportRecord));
            notifyDataSetChanged();
            if (swimSummary != null) {
                updateSwimPace(swimSummary);
            }
        }

        void updateSwimPace(SportPointBuffer buffer) {
            // Stored so a later setRecord can recompute the pace from it.
            swimSummary = buffer;
            ListIterator<SportDataPoint> iter = items.listIterator();
            while (iter.hasNext()) {
                SportDataPoint item = iter.next();
                // Each SwimPace item is replaced by a PaceDataItem that keeps its timestamp and
                // holds the pace from the buffer and poolLength; other items stay as they are, and
                // set through the iterator keeps the list size and positions.
                if (item.type == SportDataType.SwimPace) {
                    float pace = SwimFormatter.calcSwimPace(buffer, poolLength);
                    Log2.log("fit.ui.details", "pace:%f", pace);
                    iter.set(new PaceDataItem(item.timestamp, 2, pace));
                }
            }

            notifyDataSetChanged();
        }

        void setSwimLengths(List<SwimStrokeCount> swimLengths) {
            // The list is used as given; redrawing all rows is needed because the stroke row count
            // shifts every later position.
            this.swimLengths = swimLengths;
            notifyDataSetChanged();
        }

        void setListener(DetailAction listener) {
            this.listener = listener;
        }

        void setAmbient(boolean ambient) {
            // Redraws all rows so each holder rebinds with the new ambient state.
            this.ambient = ambient;
            notifyDataSetChanged();
        }

        class TitleHolder extends RecyclerView.ViewHolder {
            private TextView date;
            private ImageView flagAuto;
            private TextView sportType;
            private TextView finishPercent;

            private Context context;

            TitleHolder(Context context, View view) {
                super(view);
                this.context = context;
                date = (TextView) view.findViewById(R.id.date);
                flagAuto = (ImageView) view.findViewById(R.id.flag_auto);
                sportType = (TextView) view.findViewById(R.id.sport_type);
                finishPercent = (TextView) view.findViewById(R.id.finish_percent_label);

                // The fragment's timeView also gets the regular typeface here, each time a title
                // holder is created.
                FontHelper.applyTypefaceToAll(context,
                        new TextView[]{date, timeView, sportType, finishPercent}, false);
            }

            @SuppressLint("SetTextI18n")
            void bind(DetailAdapter detailAdapter, boolean ambient) {
                SportRecord record = detailAdapter.sportRecord;
                // The auto flag shows only for auto sport types, with its ambient drawable in
                // ambient mode.
                flagAuto.setVisibility(record.sportType.isAuto() ? View.VISIBLE : View.GONE);
                if (flagAuto.getVisibility() == View.VISIBLE) {
                    flagAuto.setBackground(loadDrawable(ambient ? R.drawable.flag_auto_ambient : R.drawable.flag_auto));
                }
                date.setText(SportDisplayHelper.formatMonthDay(record.startTime) + "  "
                        + SportDisplayHelper.formatTimeRange(context,
                        record.startTime, record.endTime));
                sportType.setText(getString(SportDisplayHelper.getSportNameRes(record.sportType)));
                // The finish percent only shows when the record has a target value above zero; the
                // label combines the target's type name with the percent text.
                if (record.targetValue > 0.0F) {
                    finishPercent.setVisibility(View.VISIBLE);
                    finishPercent.setTextColor(getColor(ambient
                            ? android.support.wearable.R.color.grey : R.color.selected_click));
                    // Example: finishPercent 87.6 shows 88%, and -3 shows 0%. Locale.US keeps the
                    // digits in plain ASCII whatever the device locale.
                    String percent = String.format(Locale.US,
                            "%d%%", DetailFragment.this.finishPercent < 0.0F ? 0 :
                            Math.round(DetailFragment.this.finishPercent));
                    finishPercent.setText(getString(R.string.finish_percent_label,
                            UnitFormatter.getTypeName(
                                    DetailFragment.this.getResources(),
                                    record.target),
                            percent));
                } else {
                    finishPercent.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Action codes sent through DetailAction; the fragment's listener compares against them.
         */
        private final static int BUTTON_SAVE = 0;
        private final static int BUTTON_DELETE = 1;
        private final static int BUTTON_SHARE = 2;

        /**
         * Button row; the buttons get the regular DIN typeface when the holder is created, while
         * onBindViewHolder sets their drawables, listeners and visibility.
         */
        class ActionButtonsHolder extends RecyclerView.ViewHolder {
            private Button save;
            private Button delete;
            private Button share;

            ActionButtonsHolder(View view) {
                super(view);
                save = (Button) view.findViewById(R.id.save_button);
                delete = (Button) view.findViewById(R.id.delete_button);
                share = (Button) view.findViewById(R.id.share_button);

                FontHelper.applyTypefaceToAll(getContext(),
                        new TextView[]{save, delete, share}, false);
            }
        }

        class SwimLengthHolder extends RecyclerView.ViewHolder {
            private TextView swimType;
            private TextView swimLength;

            SwimLengthHolder(View itemView) {
                super(itemView);
                swimType = (TextView) itemView.findViewById(R.id.swim_type);
                swimLength = (TextView) itemView.findViewById(R.id.swim_length);
            }

            /**
             * Shows the stroke name and count times poolLength as the distance; for example, 3
             * points with a pool length of 25 show 75. A poolLength of -1 hides the distance.
             */
            void bind(SwimStrokeCount strokeLength, int poolLength) {
                swimType.setText(SwimFormatter.swimTypeName(swimType.getContext(), strokeLength.swimType));
                if (poolLength == -1) {
                    swimLength.setVisibility(View.GONE);
                } else {
                    swimLength.setText(getString(R.string.swim_distance, strokeLength.count * poolLength));
                }
            }
        }

        /**
         * Data item row: an icon for the data type, the formatted value with its unit and, for
         * heart rate with no reading, a help icon.
         */
        class DetailItemHolder extends RecyclerView.ViewHolder {
            private Activity activity;
            private ImageView icon;
            private TextView value;
            private ImageView help;

            DetailItemHolder(Activity activity, View itemView) {
                super(itemView);
                this.activity = activity;
                icon = (ImageView) itemView.findViewById(android.support.wearable.R.id.icon);
                value = (TextView) itemView.findViewById(R.id.value);
                help = (ImageView) itemView.findViewById(R.id.help);
                // HelpClickListener throttles repeated taps and opens
                // showHeartRatePermissionDialog.
                help.setOnClickListener(new HelpClickListener(this, DetailAdapter.this));
            }

            /**
             * position is already an index into adapter.items, not an adapter position.
             */
            void bind(DetailAdapter adapter, int position) {
                SportDataType dataType = adapter.items.get(position).type;
                icon.setImageDrawable(activity.getDrawable(SportDisplayHelper.getDataIcon(dataType)));
                bindValue(adapter.items.get(position));
            }

            private void bindValue(SportDataPoint item) {
                // A heart rate of zero or less counts as no reading, so the help icon is shown to
                // offer the permission dialog.
                if (item.type == SportDataType.HeartRate) {
                    help.setVisibility(((HeartRateDataPoint) item).getHeartRate() <= 0 ? View.VISIBLE : View.GONE);
                } else {
                    help.setVisibility(View.GONE);
                }

                // Duration items format their timestamp as the duration, and Unknown items leave
                // the text unchanged. Any other type shows the converted value in the user's units
                // plus a smaller unit suffix; the swim pace suffix has no leading space, the
                // others do.
                if (item.type == SportDataType.Duration) {
                    value.setText(UnitFormatter.formatDuration(item.timestamp, false));
                } else if (item.type != SportDataType.Unknown) {
                    String postfix;

                    if (item.type == SportDataType.SwimPace) {
                        postfix = UnitFormatter.getUnitName(getResources(), imperial, SportDataType.SwimPace);
                    } else {
                        postfix = " " + UnitFormatter.getUnitName(getResources(), imperial, item.type);
                    }

                    value.setText(
                            new SpannableStringBuilder(
                                    UnitFormatter.format(item.type, MetricConverter.getPointValue(item), imperial))
                                    .append(SportDisplayHelper.formatSpan(postfix,
                                            getResources().getDimensionPixelSize(R.dimen.font_m1), 0)));
                }
            }

            /**
             * The BODY_SENSORS check is made once, when the dialog opens. If the permission is
             * already granted, the button reads OK and does nothing. Otherwise it reads as open
             * and, when shouldRequest is true, asks for the permission; if not, it calls the
             * request overload with no callback.
             */
            final void showHeartRatePermissionDialog() {
                boolean heartrateAllowed = PermissionRequest.hasPermission(activity, Manifest.permission.BODY_SENSORS);
                DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(activity);
                builder.setMessage(R.string.tips_result_no_heartrate);
                builder.setPositiveButton(heartrateAllowed
                                ? R.string.common_btn_ok : R.string.btn_open,
                        (dialog, which) -> {
                            if (heartrateAllowed) {
                                return;
                            }
                            PermissionRequest request = PermissionRequest.from(activity);
                            if (request.shouldRequest(Manifest.permission.BODY_SENSORS)) {
                                request.request(new String[]{Manifest.permission.BODY_SENSORS}, null);
                            } else {
                                request.request((PermissionResults.Callback) null);
                            }
                        });
                builder.show();
            }
        }

        /**
         * Sub title row above the data items; it has nothing to bind.
         */
        class SubTitleHolder extends RecyclerView.ViewHolder {

            SubTitleHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public AmbientController.AmbientCallback getAmbientCallback() {
        // Ambient callbacks and state are delegated to AmbientHelper for this fragment.
        return AmbientHelper.getCallback(DetailFragment.this);
    }

    @Override
    public boolean isAmbient() {
        return AmbientHelper.isAmbient(DetailFragment.this);
    }

    @Override
    protected ViewModelContract getPresenter() {
        // Returns the fragment itself as the contract whose bindViewModel receives the view model.
        return this;
    }

    @Override
    public void onUpdateAmbient() {
        AmbientHelper.updateAmbient(this);
    }

    /**
     * View type codes for the adapter rows; getItemViewType and onCreateViewHolder must agree on
     * them.
     */
    private static final int TYPE_BASIC_INFO = 0;
    private static final int TYPE_SWIM_LENGTH_ITEM = 1;
    private static final int TYPE_DETAIL = 2;
    private static final int TYPE_DETAIL_ITEM = 3;
    private static final int TYPE_BUTTON = 4;
}
