/*
 * Drives the workout screen of a watch fitness session: createPresenter builds a SecondlyViewModel
 * from the fragment arguments, and bindViewModel subscribes to its record, state, GPS data,
 * statistics and location streams. Each stream stores its value in a field. handleStateChange then
 * switches between the target, pool-length, countdown, working, paused and stopped layouts
 * according to workingState, and refreshAll pushes the stored values into the views. Stream
 * updates in ambient mode redraw at most once per 6 seconds, and the GPS icons switch to a static
 * form there. Stopping goes through onStopRequested, which may ask for confirmation and a raw-data
 * annotation before stopping or deleting the record, while a swim lock driven by touch events runs
 * alongside for swimming.
 */
package com.torsazo.fitness.ui.work;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import design.app.alert.DialogHelper;
import lib.common.base.util.battery.BatteryInfo;
import lib.common.base.util.log.Log2;
import lib.wear.device.permission.PermissionRequest;
import app.track.TrackEvent;
import lib.core.fitness.base.ambient.AmbientAware;
import lib.core.fitness.base.ambient.AmbientController;
import lib.core.fitness.base.ambient.AmbientHelper;
import app.session.intent.IntentUtils;
import session.Session;
import session.SessionState;
import lib.common.support.app.base.BaseFragment;
import lib.common.app.core.lifecycle.BaseViewModel;
import lib.common.app.core.lifecycle.ObservableBinder;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import common.core.ui.base.mvp.ViewModelContract;

import com.torsazo.fitness.core.ui.SportMapView;
import com.torsazo.fitness.sport.metrics.GpsStatusDataPoint;
import com.torsazo.fitness.sport.metrics.LocationPoint;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.ScreenMode;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.session.SportSession;
import com.torsazo.fitness.core.settings.SettingsManager;
import com.torsazo.fitness.core.type.SportTypeNames;
import com.torsazo.fitness.service.VibrateService;
import com.torsazo.fitness.tracking.PageNames;
import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.fitness.notification.AnalyticsHelper;
import com.torsazo.fitness.notification.AudioHelper;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.viewmodel.SecondlyViewModel;
import com.torsazo.wear.fitness.aw.R;
import com.torsazo.wearable.view.IndicatorView;

import java.util.List;

/**
 * Working main view.
 */
public class WorkingFragment extends BaseFragment implements ViewModelContract<SecondlyViewModel>, AmbientAware {

    private static final String TAG = "fit.ui.working";
    ImageView gpsIcon;
    ImageView mapGpsIcon;
    TextView gpsDesText;
    TextView autoPauseText;
    Dialog ambientDialog;
    SecondlyViewModel viewModel;
    private WorkingLayout rootView;
    /**
     * Dialog that collects a raw-data annotation during a stop; it is non-null only while one is
     * pending, and onPause resets it.
     */
    private DataAnnotationDialog rawDataCollector;
    private TextView workTimeText;
    private TextView mapGpsDesText;

    /**
     * Created only by startSwimLock, so it stays null for other sports, and every swim lock method
     * checks for null first.
     */
    private WetModeController swimLockHelper;

    private CountDownView countDownView;
    private TargetView targetView;
    private SwimmingView swimmingView;
    private FreeWorkoutView freeWorkoutView;
    private WorkingView workingView;
    private ImageView chargeIcon;
    private IndicatorView indicatorView;
    private View topBackground;
    private LinearLayout topLayout;
    private View maskView;

    private String sportId;
    private SportType sportType;
    /**
     * Latest record from getRecordLive; it supplies the target, the relax state and the pool
     * length used by the update methods.
     */
    private SportRecord workoutData;
    /**
     * Latest statistics; its sequence is shown as the work time and must reach 10000 before a stop
     * keeps the record.
     */
    private SportPoint sportStats;
    private SportMapView mapView;

    /**
     * Brightness read in onResume and written back in onPause.
     */
    private float originalBrightness;

    /**
     * Starts at INIT_STATE, which makes handleStateChange return at once until the view model
     * reports a state.
     */
    SessionState workingState = Session.INIT_STATE;
    private List<LocationPoint> locationPoints;
    /**
     * Last GPS status code from getDataLive; a value of 0 hides the GPS icons in updateGpsStatus.
     */
    int gpsStatus = 0;

    private Dialog gpsDialog;
    /**
     * Kept as is when a record has no usable target, because updateWorkingData replaces it only
     * for a non-null target type with a positive value.
     */
    private SportDataPoint targetInfo = new SportDataPoint(SportDataType.Unknown, 0L);
    /**
     * Relax state last applied to freeWorkoutView; only a change calls setWorkout again.
     */
    private boolean relaxed = false;
    /**
     * Set in onResume and cleared by saveSession, so the page extra and resume are reported once
     * per resume, on the first started or paused state.
     */
    private boolean sessionPending;
    /**
     * Cleared by finishSession, so the stopped state that follows neither redraws the working UI
     * nor opens the details screen for a deleted record.
     */
    private boolean autoFinish = true;

    /**
     * Read by stopGpsAnimation; when it is false the GPS text is set back to gps_search.
     */
    boolean gpsSearching = true;
    private boolean swimLockEnabled = false;
    /**
     * Elapsed-realtime stamp of the last redraw that shouldUpdateAmbient allowed.
     */
    private long lastAmbientUpdate = 0;

    /**
     * Holds the stream bindings from bindViewModel; it is cleared on every bind so older
     * subscriptions stop updating this fragment.
     */
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * Latch so the vibration service starts once per low-battery episode rather than on every
     * statistics update.
     */
    private boolean lowBatteryVibrated = false;

    /**
     * True only when the input method service exists and reports at least one enabled input
     * method; canAnnotateRawData requires it.
     */
    private boolean hasInputMethodEnabled() {
        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            List<InputMethodInfo> methodInfoList = inputMethodManager.getEnabledInputMethodList();
            return methodInfoList != null && !methodInfoList.isEmpty();
        }
        return false;
    }

    /**
     * A free workout always counts as having data. Otherwise any positive distance, steps, heart
     * rate or swim trips count, or at least three location points; for example, two points with
     * all stats at zero gives false.
     */
    private boolean hasSportData() {
        return sportType == SportType.FreeWorkout
                || (sportStats != null
                && (sportStats.distance > 0 || sportStats.steps > 0
                || sportStats.heartRate > 0 || sportStats.swimTrips > 0F))
                || (locationPoints != null && locationPoints.size() >= 3);
    }

    /**
     * The same sequence value that formatDuration shows as the work time must reach 10000 before a
     * stop keeps the record.
     */
    private boolean isMinimumDurationReached() {
        return sportStats != null && sportStats.sequence >= 10000L;
    }

    /**
     * Hides both the map and its mask; called on pause and when entering ambient mode.
     */
    private void hideWorkingMap() {
        rootView.setWorkingMapVisible(false);
        rootView.setWorkingMaskVisible(false);
    }

    private boolean isCountingState() {
        return workingState == SportSession.countingState;
    }

    /**
     * Counts every state in which a session is under way, pause timeout included; the swim lock,
     * low battery, indicator, refreshes and page tracking all depend on it.
     */
    private boolean isRunningState() {
        return workingState == Session.STARTED_STATE
                || workingState == Session.PAUSING_STATE
                || workingState == Session.AUTO_PAUSING_STATE
                || workingState == SportSession.pauseTimeoutState;
    }

    /**
     * These runnables are posted with a 2000 ms or 4000 ms delay by updateGpsStatus while
     * searching, and stopGpsAnimation removes them.
     */
    private final Runnable gpsIconBlink = new BlinkFirstRunnable(this);
    private final Runnable mapGpsIconBlink = new BlinkSecondRunnable(this);

    private final Runnable gpsSearchTimeout = new GpsTextToggleRunnable(this);

    View.OnClickListener autoPauseClickListener = new AutoPauseClickListener(this);

    /**
     * Raw data annotation needs a sport other than free workout, the developer raw data setting
     * and an enabled input method.
     */
    private boolean canAnnotateRawData() {
        return sportType != SportType.FreeWorkout
                && FitnessSettings.getInstance(getContext()).isDevRawDataEnabled()
                && hasInputMethodEnabled();
    }

    /**
     * Exit listener of the swim lock: restores the time text and restarts the 5000 ms lock timer.
     */
    private void resetWorkTimeOffset() {
        workTimeText.setTranslationY(0F);
        resetSwimLockTimer();
    }

    /**
     * Enter listener of the swim lock: shifts the time text down by the working_time_offset_size
     * dimension.
     */
    private void moveWorkTimeDown() {
        int offset = getResources().getDimensionPixelOffset(R.dimen.working_time_offset_size);
        workTimeText.setTranslationY(offset);
    }

    private void refreshGpsState() {
        updateGpsDisplay(gpsStatus);
    }

    /**
     * The target view is unbound before the countdown so it stops following the view model; the
     * GPS icons stay visible only for swimming.
     */
    private void showCountDown() {
        targetView.unbindViewModel();
        targetView.setVisibility(View.GONE);
        if (sportType != SportType.Swimming) {
            hideGpsIcons();
        }
        countDownView.startCountdown();
        countDownView.setVisibility(View.VISIBLE);
    }

    /**
     * Outdoor sports show GPS icons and others hide them. The time and top bar appear only when
     * the mask is not shown. A free workout gets its own view, no pause display and no charge
     * icon. The method ends by resetting the indicator and pushing all stored data into the views.
     */
    private void showWorkingUi() {
        if (SportDisplayHelper.isOutdoorSport(sportType)) {
            updateGpsDisplay(gpsStatus);
        } else {
            hideGpsIcons();
        }

        if (maskView.getVisibility() != View.VISIBLE) {
            workTimeText.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }

        if (sportType == SportType.FreeWorkout) {
            freeWorkoutView.setVisibility(View.VISIBLE);
            topBackground.setVisibility(View.VISIBLE);
            workingView.setVisibility(View.GONE);
            rootView.setIsDisplayPause(false);
            setChargeIconVisible(false);
        } else {
            freeWorkoutView.setVisibility(View.GONE);
            workingView.setVisibility(View.VISIBLE);
            topBackground.setVisibility(View.VISIBLE);
            rootView.setIsDisplayPause(true);
        }

        updateIndicator(1);
        refreshAll();
    }

    /**
     * Acts only for swimming with a bound view model; initView runs on each call.
     */
    private void showSwimmingView() {
        if (sportType != SportType.Swimming || viewModel == null) {
            return;
        }
        swimmingView.initView();
        swimmingView.setViewModel(viewModel);
        swimmingView.setVisibility(View.VISIBLE);
        swimmingView.trackUnitChange(sportType);
    }

    /**
     * For swimming, leaving the pool-length step hides the swimming view and calls its
     * trackPageStart. The target view is initialised only once, with its start button colored for
     * non-outdoor sports, and it is bound to the view model on every call.
     */
    private void showTargetView() {
        if (viewModel == null) {
            return;
        }

        if (sportType == SportType.Swimming) {
            swimmingView.trackPageStart();
            swimmingView.setVisibility(View.GONE);
        }

        if (!targetView.isInitialized()) {
            targetView.init(sportType);
            targetView.setStartButtonColor(!SportDisplayHelper.isOutdoorSport(sportType));
        }
        targetView.setViewModel(viewModel);
        targetView.setVisibility(View.VISIBLE);
    }

    /**
     * Called only for swimming from onViewCreated; the touch lock dialog appears only on the first
     * swim start.
     */
    private void startSwimLock() {
        swimLockHelper = new WetModeController(getActivity());
        swimLockHelper.setOnEnterListener(this::moveWorkTimeDown);
        swimLockHelper.setOnExitListener(this::resetWorkTimeOffset);
        showTouchLockDialog(R.string.swim_lock_screen_title, R.string.swim_lock_screen_message);
    }

    /**
     * Lock timing applies only while running and after setSwimLockEnabled(true).
     */
    private boolean isSwimLockEnabled() {
        return isRunningState() && swimLockEnabled;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                   final Bundle savedInstanceState) {
        // The layout is created in code and kept as rootView; onViewCreated looks up its children.
        rootView = new WorkingLayout(getContext());
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        maskView = findView(rootView, R.id.mask);
        workTimeText = findView(rootView, R.id.work_time);
        topLayout = findView(rootView, R.id.layout_top);
        topBackground = findView(rootView, R.id.layout_top_bg);
        // Applies the app typeface to the work time and long-press labels.
        FontHelper.applyTypefaceToAll(getContext(), new TextView[] { workTimeText,
                (TextView) findView(view, R.id.longpress) }, false);

        countDownView = findView(view, R.id.countdown);
        targetView = findView(view, R.id.target_view);
        swimmingView = findView(view, R.id.swim_view);
        freeWorkoutView = findView(view, R.id.freework);
        workingView = findView(view, R.id.working);
        mapView = findView(view, R.id.working_map);
        gpsIcon = findView(view, R.id.gps_icon);
        gpsDesText = findView(view, R.id.gps_des);
        mapGpsIcon = findView(view, R.id.map_gps_icon);
        mapGpsDesText = findView(view, R.id.map_gps_des);

        // Touch events from the root layout drive the swim lock timer through handleDispatchTouch.
        rootView.setOnWorkingEventListener(new WorkingEventHandler(this));
        rootView.setOnDispatchTouchListener(this::handleDispatchTouch);

        // A tap in the free workout view toggles, according to the record's relax state, between
        // ending the current group and starting the next one, then refreshes the indicator.
        freeWorkoutView.setOnWorkingEventListener(() -> {
            if (viewModel == null) {
                return;
            }

            // The view model's endGroup() records the end of the group (the rest starts),
            // startNextGroup() the start of the next group.
            if (!workoutData.isRelaxing()) {
                viewModel.endGroup();
            } else {
                viewModel.startNextGroup();
            }
            updateIndicator(1);
        });

        chargeIcon = findView(view, R.id.charge_icon);
        autoPauseText = findView(view, R.id.auto_pause);
        // The auto-pause text is tappable through autoPauseClickListener.
        autoPauseText.setOnClickListener(autoPauseClickListener);
        indicatorView = findView(view, R.id.indicator);

        // The swim lock starts here only when sportType is already known to be swimming.
        if (sportType == SportType.Swimming) {
            startSwimLock();
        }
    }

    @Override
    protected ViewModelContract getPresenter() {
        return this;
    }

    @Override
    protected BaseViewModel createPresenter() {
        // Copies the sport type, source, target type and target value from the arguments into the
        // start parameters; without arguments StartParam keeps its defaults and sportId stays
        // null.
        NotificationHelper.StartParam param = new NotificationHelper.StartParam();

        Bundle params = getArguments();
        if (params != null) {
            param.sportType = (SportType) params.getSerializable("sport_type");
            param.sportSource = (ScreenMode) params.getSerializable("sport_from_type");
            param.targetType = (SportDataType) params.getSerializable("sport_target_type");
            param.targetValue = params.getFloat("sport_target_value");

            sportId = params.getString("sport_id");
            sportType = param.sportType;
        }
        // The third argument tells the view model whether no sport id was passed.
        return new SecondlyViewModel(requireActivity(), param, sportId == null);
    }

    @Override
    public void bindViewModel(SecondlyViewModel viewModel) {
        // Rebinding replaces the model and drops all earlier stream subscriptions before adding
        // new ones; a null model leaves none.
        this.viewModel = viewModel;
        subscriptions.clear();

        if (viewModel == null) {
            return;
        }

        subscriptions.add(ObservableBinder.bind(viewModel.getRecordLive(), (event, properties) -> {
            // initialState is true while sportType is still unknown, which is the case when the
            // arguments did not supply it.
            boolean initialState = sportType == null;

            sportId = properties.sessionId;
            sportType = properties.sportType;
            workoutData = properties;

            if (shouldUpdateAmbient()) {
                onUpdateAmbient();
            }
            // handleStateChange ignored earlier states while sportType was null, so once the first
            // record provides it, the current state is applied as a change.
            if (initialState && workingState != Session.INIT_STATE) {
                handleStateChange(true);
            }
        }));

        subscriptions.add(ObservableBinder.bind(viewModel.getStatusLive(), (event, state) -> {
            // States are compared by reference, so a repeated state only reapplies and does not
            // rebuild the views.
            boolean stateChanged = workingState != state;

            workingState = state;
            // A null state ends the activity instead of drawing anything.
            if (workingState == null) {
                Log2.error(TAG, "No working state exist for %s (%s), exit working activity.", sportType, sportId);
                requireActivity().finish();
                return;
            }

            handleStateChange(stateChanged);
        }));

        subscriptions.add(ObservableBinder.bind(viewModel.getDataLive(), (event, point) -> {
            // The status is stored before the icons update, so the auto-pause check in
            // updateGpsStatus reads the new value; an error status shows the GPS dialog and any
            // other status dismisses it.
            gpsStatus = point.statusCode;
            updateGpsDisplay(gpsStatus);
            showGpsDialog(GpsStatusDataPoint.isErrorStatus(gpsStatus));
            // Reapplies the current state without a change, so a started or paused session still
            // reports a pending resume.
            handleStateChange(false);

            if (shouldUpdateAmbient()) {
                onUpdateAmbient();
            }
        }));

        subscriptions.add(ObservableBinder.bind(viewModel.getStatisticsLive(), (event, points) -> {
            sportStats = points;
            // The battery is checked on every statistics update, not only in refreshAll.
            checkLowBattery();

            if (shouldUpdateAmbient()) {
                onUpdateAmbient();
            }
        }));

        subscriptions.add(ObservableBinder.bind(viewModel.getSegmentsLive(), (event, points) -> {
            locationPoints = points;

            if (shouldUpdateAmbient()) {
                onUpdateAmbient();
            }
        }));
    }

    /**
     * Everything here reacts to workingState. With stateChanged true the visible layout is
     * rebuilt; with false the method only reapplies touch handling and session reporting. Pause
     * timeout shows its dialog once per entry and skips the rest, and the auto-pause disabling
     * state changes nothing.
     */
    private void handleStateChange(boolean stateChanged) {
        if (sportType == null || workingState == Session.INIT_STATE) {
            return;
        }

        if (workingState == SportSession.pauseTimeoutState) {
            if (stateChanged) {
                showPauseTimeoutDialog();
            }
            return;
        } else if (workingState == SportSession.autoPauseDisablingState) {
            return;
        }

        // A real state change hides the three main views before the branches below show the right
        // one.
        if (stateChanged) {
            countDownView.setVisibility(View.GONE);
            freeWorkoutView.setVisibility(View.GONE);
            workingView.setVisibility(View.GONE);
        }

        // Touches on the root layout are disabled during the countdown.
        rootView.setTouchEnabled(!isCountingState());

        if (workingState == SportSession.targetState) {
            if (stateChanged) {
                showTargetView();
                refreshGpsState();
            }
        } else if (workingState == SportSession.poolLengthState) {
            if (stateChanged) {
                showSwimmingView();
            }
        } else if (workingState == SportSession.countingState) {
            if (stateChanged) {
                showCountDown();
            }
        } else if (workingState == Session.STARTED_STATE) {
            if (stateChanged) {
                // On entering the started state, wet mode begins at once when swim lock is on.
                cancelSwimLockTimer();
                showWorkingUi();
                if (sportType != SportType.FreeWorkout) {
                    // Other sports show full opacity and the running status here; the pausing
                    // branch below dims the view to half opacity.
                    rootView.setSessionStatus(false);
                    workingView.setAlpha(1F);
                }
            }
            saveSession();
        } else if (workingState == Session.AUTO_PAUSING_STATE
                || workingState == Session.PAUSING_STATE
                || workingState == SportSession.pauseTimeoutState) {
            if (stateChanged) {
                showWorkingUi();
                if (sportType != SportType.FreeWorkout) {
                    rootView.setSessionStatus(true);
                    workingView.setAlpha(.5F);
                }
            }
            saveSession();
        } else if (workingState == Session.STOPPED_STATE) {
            if (stateChanged) {
                // After finishSession the stopped state only finishes the activity; a normal stop
                // redraws the UI and opens the details screen for sportId.
                if (autoFinish) {
                    showWorkingUi();
                }

                requireActivity().finish();

                if (autoFinish) {
                    NotificationHelper.openDetailsActivity(getContext(), sportId, true);
                }
                // After swimming on API 23+, open the drainage screen when an audio output is present.
                if (sportType == SportType.Swimming && AudioHelper.hasAudioOutput(requireContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NotificationHelper.openDrainageActivity(getContext());
                }
            }
        }
    }

    private void saveSession() {
        if (!sessionPending) {
            return;
        }

        // The sport type name is set as the page extra before pageResumed, so the resume carries
        // it.
        SportLogTracker.getInstance().getTracker().setPageExtra(getSessionTag(),
                SportTypeNames.nameOf(sportType));
        SportLogTracker.getInstance().getTracker().pageResumed(getSessionTag());

        sessionPending = false;
    }

    /**
     * Pause timeout leaves the text as it is. Auto pause shows it, white in ambient mode and in
     * the auto_pause color otherwise; any other state hides it. The ambient dialog is dismissed in
     * every case except interactive auto pause.
     */
    private void updateAutoPauseText() {
        if (workingState == SportSession.pauseTimeoutState) {
            return;
        }

        if (workingState == Session.AUTO_PAUSING_STATE) {
            autoPauseText.setVisibility(View.VISIBLE);

            autoPauseText.setTextColor(!isAmbient()
                    ? androidx.core.content.ContextCompat.getColor(requireContext(), R.color.auto_pause) : androidx.core.content.ContextCompat.getColor(requireContext(), android.support.wearable.R.color.white));
            if (isAmbient()) {
                dismissAmbientDialog();
            }
        } else {
            autoPauseText.setVisibility(View.INVISIBLE);
            dismissAmbientDialog();
        }
    }

    /**
     * In ambient mode the icon is hidden and the latch is left alone. Example: a level of 15 while
     * running starts VibrateService on the first check only; a later check at 25 clears the latch,
     * so a new drop vibrates again.
     */
    private void checkLowBattery() {
        if (isAmbient()) {
            setChargeIconVisible(false);
            return;
        }

        if (BatteryInfo.get(requireContext()).level < 20 && isRunningState()) {
            if (!lowBatteryVibrated) {
                Intent intent = new Intent(requireContext(), VibrateService.class);
                requireContext().startService(intent);
            }

            lowBatteryVibrated = true;
            setChargeIconVisible(true);
        } else {
            lowBatteryVibrated = false;
            setChargeIconVisible(false);
        }
    }

    /**
     * Needs a known sport and statistics. Free workouts receive the record and statistics; other
     * sports receive the statistics and the current target. The started flag tells the views
     * whether the state is STARTED_STATE.
     */
    private void updateWorkingView() {
        if (sportType == null || sportType == SportType.Unknown || sportStats == null) {
            return;
        }

        workTimeText.setText(UnitFormatter.formatDuration(sportStats.sequence, false));
        boolean started = workingState == Session.STARTED_STATE;
        if (sportType == SportType.FreeWorkout) {
            freeWorkoutView.bindWorkout(workoutData, sportStats, isAmbient(), started);
        } else {
            workingView.setData(sportType, sportStats, targetInfo, isAmbient(), started);
            if (sportType == SportType.Swimming && workoutData != null) {
                // Pool length applies only to swimming, once its sport info has arrived.
                workingView.setSwimPoolLength(workoutData.intensity);
            }
        }
    }

    private void updateMapView() {
        // The map receives the current points and GPS status on each refreshAll.
        mapView.setLocationData(locationPoints);
        mapView.setGpsStatus(gpsStatus);
    }

    private void updateWorkingData() {
        if (workoutData == null) {
            return;
        }

        // Example: a target type with value 5 builds a new point through MetricConverter, while a
        // value of 0 keeps the previous targetInfo.
        SportDataType targetType = workoutData.target;
        float targetValue = workoutData.targetValue;
        targetInfo = targetType != null && targetValue > 0
                ? MetricConverter.createPoint(targetType, targetValue) : targetInfo;

        boolean currentRelaxed = sportType == SportType.FreeWorkout && workoutData.isRelaxing();
        if (sportType == SportType.FreeWorkout && currentRelaxed != relaxed) {
            relaxed = currentRelaxed;
            freeWorkoutView.setWorkout(workoutData, relaxed);
            Log2.info(TAG, "relax state changed to %s", relaxed);
        }

        // Free workouts redraw at once so a relax change shows immediately.
        if (sportType == SportType.FreeWorkout) {
            updateWorkingView();
        }
    }

    private void refreshAll() {
        updateWorkingData();
        updateWorkingView();
        updateMapView();
        checkLowBattery();
        updateAutoPauseText();
    }

    /**
     * Any previous GPS dialog is dismissed first, so at most one stays open, and show false only
     * closes it. Ignore closes the dialog; close ends the session through finishSession, which
     * deletes the record. The message and positive button depend on gpsStatus, and a status with
     * no case shows only the two buttons.
     */
    private void showGpsDialog(boolean show) {
        if (gpsDialog != null) {
            gpsDialog.dismiss();
        }

        if (!show) {
            return;
        }

        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(getContext(), R.style.Theme_Ticwear_Dialog_Alert_NonSwipe);
        builder.setNeutralButton(R.string.gps_ignore, (dialog, which) -> dialog.dismiss());
        builder.setNegativeButton(R.string.gps_close, (dialog, which) -> {
            dialog.dismiss();
            finishSession();
        });
        switch (gpsStatus) {
            case 6:
                builder.setMessage(R.string.gps_dialog_phone);
                break;
            case 5:
                builder.setMessage(R.string.gps_dialog_wear_gps);
                builder.setPositiveButton(R.string.gps_on, (dialog, which) -> {
                    // If the location settings screen cannot be launched, the general settings
                    // screen is tried instead.
                    if (!IntentUtils.launchIfResolvable(getContext(), Settings.ACTION_LOCATION_SOURCE_SETTINGS)) {
                        IntentUtils.launchIfResolvable(getContext(), Settings.ACTION_SETTINGS);
                    }
                });
                break;
            case 4:
                builder.setMessage(R.string.gps_dialog_air);
                builder.setPositiveButton(R.string.gps_air, (dialog, which) -> {
                    if (!IntentUtils.launchIfResolvable(getContext(), Settings.ACTION_AIRPLANE_MODE_SETTINGS)) {
                        IntentUtils.launchIfResolvable(getContext(), Settings.ACTION_SETTINGS);
                    }
                });
                break;
            case 7:
                builder.setMessage(R.string.gps_dialog_block_permission);
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();

                    String title = getString(R.string.permission_gps);
                    String explainMsg = getString(R.string.permission_gps_des);
                    PermissionRequest request = PermissionRequest.from(getActivity());

                    request.setRationale(R.string.permission_rationale_notify, title, explainMsg);
                    request.setSettingsExplain(R.string.permission_setting_explain, title, explainMsg);

                    // Asks for fine location and stores whether every requested permission was
                    // granted.
                    request.request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            strings -> SettingsManager.getInstance(getContext())
                                    .setLocationPermission(PermissionRequest.isAllGranted(strings)));
                });
                break;
            case 8:
                builder.setMessage(R.string.gps_dialog_block_privacy);
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();

                    IntentUtils.launchIfResolvable(getContext(), "com.torsazo.wear.action.PRIVACY_SETTINGS");
                });
                break;
            case 2:
                builder.setMessage(R.string.gps_dialog_watch1);
                break;
        }
        gpsDialog = builder.show();
    }

    private void showTouchLockDialog(int titleId, int msgId) {
        // Shown only while the first-swim-start flag is set; dismissing clears the flag, so later
        // swims skip the dialog, and closes the analytics event opened here.
        if (!FitnessSettings.getInstance(getContext()).isFirstSwimStart()) {
            return;
        }

        AnalyticsHelper.logEventStart("fitness_touch_lock", SportTypeNames.nameOf(sportType));
        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(getContext(), R.style.Theme_Ticwear_Dialog_Alert_Compact);
        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setNegativeButton(getString(R.string.common_btn_ok), null);
        builder.setOnDismissListener(dialog -> {
            FitnessSettings.getInstance(getContext()).setFirstSwimStart(false);
            AnalyticsHelper.logEventEnd("fitness_touch_lock");
        });
        builder.show();
    }

    private void showPauseTimeoutDialog() {
        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(getContext());
        builder.setTitle(R.string.pause_timeout_alter);
        builder.setMessage(R.string.paused_timeout_msg);
        // Confirm records finished and runs the normal stop path; cancelling with back or an
        // outside touch records no_finish.
        builder.setPositiveButton(R.string.common_btn_confirm, (dialog, which) -> {
            recordEvent("fitness_paused_timeout", "finished");
            onStopRequested();
        });
        builder.setNegativeButton(R.string.common_btn_cancel, null);
        builder.setCancelable(true);
        builder.setOnCancelListener(dialog -> recordEvent("fitness_paused_timeout", "no_finish"));
        builder.show();
    }

    // In ambient mode, refresh at most once every 6 seconds.
    private boolean shouldUpdateAmbient() {
        // Outside ambient mode this always returns true and moves the stamp. In ambient mode with
        // the stamp at 10000, a call at 14000 (gap 4000) returns false, and a call at 17000 (gap
        // 7000) returns true and moves the stamp to 17000.
        long currentTimeMillis = SystemClock.elapsedRealtime();
        boolean should = isAmbient() && (currentTimeMillis - lastAmbientUpdate <= 6000L);
        should = !should;

        if (should) {
            lastAmbientUpdate = currentTimeMillis;
        }
        return should;
    }

    /**
     * Removes every posted GPS runnable and animation from both icons; when gpsSearching is false
     * the text returns to gps_search.
     */
    private void stopGpsAnimation() {
        gpsDesText.removeCallbacks(gpsSearchTimeout);
        if (!gpsSearching) {
            gpsDesText.setText(R.string.gps_search);
        }

        gpsIcon.removeCallbacks(gpsIconBlink);
        gpsIcon.clearAnimation();
        mapGpsIcon.removeCallbacks(mapGpsIconBlink);
        mapGpsIcon.clearAnimation();
    }

    /**
     * Stops the session and deletes its record; autoFinish is cleared first so the stopped state
     * that follows skips the details screen.
     */
    final void finishSession() {
        autoFinish = false;
        viewModel.stop();
        viewModel.deleteRecord(sportId);
    }

    private void dismissAmbientDialog() {
        Dialog dialog = ambientDialog;
        if (dialog != null && dialog.isShowing()) {
            ambientDialog.dismiss();
        }
    }

    @Override
    public AmbientController.AmbientCallback getAmbientCallback() {
        return AmbientHelper.getCallback(this);
    }

    @Override
    public boolean isAmbient() {
        return AmbientHelper.isAmbient(this);
    }

    /**
     * Restarts the 5000 ms swim lock timeout, but only while running with swim lock on.
     */
    private void resetSwimLockTimer() {
        if (swimLockHelper != null && isSwimLockEnabled()) {
            swimLockHelper.startTimeout(5000L);
        }
    }

    /**
     * Enters wet mode at once instead of waiting for the timeout.
     */
    private void cancelSwimLockTimer() {
        if (swimLockHelper != null && isSwimLockEnabled()) {
            swimLockHelper.beginWetMode();
        }
    }

    /**
     * Cancels any pending timeout, whatever the state.
     */
    private void releaseSwimLock() {
        if (swimLockHelper != null) {
            swimLockHelper.cancelTimeout();
        }
    }

    /**
     * Only one reason is shown, and duration is checked first: a short session gets work_stop_time
     * even when it also lacks data. When both checks pass, the reason is empty.
     */
    private String buildStopMessage() {
        String msg = null;
        if (!isMinimumDurationReached()) {
            msg = getString(R.string.work_stop_time);
        } else if (!hasSportData()) {
            msg = getString(R.string.work_stop_point);
        }

        return getString(R.string.work_stop_des, msg != null ? msg : "");
    }

    /**
     * Any touch other than up or cancel stops the lock timeout, and lifting restarts it, so the
     * lock engages only 5000 ms after the last touch ends. Returns false for every event.
     */
    private boolean handleDispatchTouch(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetSwimLockTimer();
        } else {
            releaseSwimLock();
        }
        return false;
    }

    private String getSessionTag() {
        return PageNames.getPageName(WorkingFragment.class);
    }

    /**
     * Stops animations and pending runnables, then hides the icon and text; the map icon keeps its
     * visibility.
     */
    private void hideGpsIcons() {
        stopGpsAnimation();
        gpsIcon.setVisibility(View.INVISIBLE);
        gpsDesText.setVisibility(View.INVISIBLE);
    }

    final void onStopRequested() {
        // A session with enough duration and data stops and keeps its record. Otherwise the user
        // confirms in a dialog and the record is deleted. Both paths go through runWithRawData.
        boolean hasData = isMinimumDurationReached() && hasSportData();
        if (!hasData) {
            showStopDialog(() -> runWithRawData(this::finishSession));
        } else {
            runWithRawData(() -> viewModel.stop());
        }
    }

    private void showStopDialog(Runnable okRunnable) {
        // Positive dismisses and then runs okRunnable; negative and cancel only dismiss.
        DialogHelper.AlertDialogBuilder builder = new DialogHelper.AlertDialogBuilder(getContext());
        builder.setMessage(buildStopMessage());
        builder.setPositiveButtonIcon(R.drawable.tic_ic_btn_ok, (dialog, which) -> {
            dialog.dismiss();
            okRunnable.run();
        });
        builder.setNegativeButtonIcon(R.drawable.tic_ic_btn_cancel, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(true);
        builder.show();
    }

    private void runWithRawData(Runnable okRunnable) {
        // Annotation is collected only after the minimum duration and when canAnnotateRawData
        // holds. Otherwise the action runs at once.
        rawDataCollector = isMinimumDurationReached() && canAnnotateRawData()
                ? new DataAnnotationDialog(requireActivity()) : null;
        if (rawDataCollector != null) {
            // The session is paused while the annotation is entered.
            viewModel.pause();

            rawDataCollector.start(sportType, annotation -> {
                Log2.debug(TAG, "Got raw data annotation %s", annotation);
                // A null annotation cancels it and skips okRunnable, so the stop does not happen,
                // the session resumes and the user stays on this screen.
                if (annotation == null) {
                    viewModel.unpause();
                } else {
                    viewModel.setGroundTruth(annotation);
                    okRunnable.run();
                    rawDataCollector = null;
                }
            });
        } else {
            okRunnable.run();
        }
    }

    private void setScreenBrightness(float screenBrightness) {
        // Returns early when the target differs from the saved brightness and any of these holds:
        // the sport is not outdoor, it is not daytime, the saved value is already brighter, or the
        // battery is at 20 or less. Equal values always apply, which is how onPause restores.
        // Example: saved 0.5, outdoor, daytime and battery 60 boosts to 0.8, while saved 0.9
        // leaves it.
        if (originalBrightness != screenBrightness
                && (!SportDisplayHelper.isOutdoorSport(sportType)
                || !SportDisplayHelper.isDaytime(System.currentTimeMillis())
                || originalBrightness > screenBrightness
                || BatteryInfo.get(requireContext()).level <= 20)) {
            return;
        }

        WindowManager.LayoutParams attributes = requireActivity().getWindow().getAttributes();
        attributes.screenBrightness = screenBrightness;
        requireActivity().getWindow().setAttributes(attributes);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 0 resumes page tracking, 1 pauses it in onPause() and 2 tears it down in onDestroy().
        applyActionState(0);
        sessionPending = true;
        // The current brightness is saved before boosting so onPause() can restore it.
        originalBrightness = FitnessSettings.getScreenBrightness(requireContext());
        setScreenBrightness(0.8F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends page tracking and cancels any swim lock timeout.
        applyActionState(2);
        releaseSwimLock();
    }

    @Override
    public void onPause() {
        super.onPause();

        applyActionState(1);
        // A pending annotation dialog is reset, the brightness restored and the map hidden.
        if (rawDataCollector != null) {
            rawDataCollector.reset();
        }
        setScreenBrightness(originalBrightness);
        hideWorkingMap();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        // Reapplies the state without rebuilding. While running, wet mode begins at once, the map
        // is hidden and all values are redrawn before the GPS icons switch to their ambient form.
        handleStateChange(false);
        if (isRunningState()) {
            cancelSwimLockTimer();
            hideWorkingMap();
            refreshAll();
        }

        updateGpsDisplay(gpsStatus);
    }

    @Override
    public void onExitAmbient() {
        // Same as entering ambient mode, without the swim lock or map changes; the GPS icons
        // return to their interactive form.
        handleStateChange(false);

        if (isRunningState()) {
            refreshAll();
        }

        updateGpsDisplay(gpsStatus);
    }

    @Override
    public void onUpdateAmbient() {
        // Besides ambient callbacks, the streams call this directly after shouldUpdateAmbient
        // passes.
        handleStateChange(false);

        if (isRunningState()) {
            refreshAll();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for ambient callbacks before the view exists.
        AmbientController.register(this);
    }

    void setSwimLockEnabled(boolean enabled) {
        // Turning the lock on starts the 5000 ms timeout; turning it off cancels any pending one.
        swimLockEnabled = enabled;
        if (swimLockEnabled) {
            resetSwimLockTimer();
        } else {
            releaseSwimLock();
        }
    }

    private void updateIndicator(int position) {
        // Acts only while running. Auto pause hides the dots, and otherwise they are opaque. For a
        // free workout they fade 2000 ms later, with the earlier fade cancelled so each call
        // restarts the delay. Outdoor sports with a non-error GPS status get 3 dots, and others
        // get 2.
        if (!isRunningState()) {
            return;
        }

        indicatorView.setAlpha(workingState == Session.AUTO_PAUSING_STATE ? 0F : 1F);
        if (sportType == SportType.FreeWorkout) {
            indicatorView.animate().cancel();
            indicatorView.animate().setStartDelay(2000L).alpha(0F).start();
        }
        indicatorView.showDots(SportDisplayHelper.isOutdoorSport(sportType)
                && !GpsStatusDataPoint.isErrorStatus(gpsStatus) ?
                3 : 2, position);
    }

    void updateGpsStatus(int gpsStatus) {
        // The parameter shadows the field: icons and text follow the argument, while the
        // auto-pause check reads the field. Status 0 hides the icons. Status 1 searches, with
        // blinks posted after 2000 ms and, in the target state, a 4000 ms text timeout. Status 3
        // shows gps_found, and any other status shows inactive icons.
        switch (gpsStatus) {
            case 0:
                hideGpsIcons();
                break;
            case 1:
                stopGpsAnimation();
                mapGpsIcon.setImageResource(R.drawable.ic_gps_search);
                mapGpsIcon.postDelayed(mapGpsIconBlink, 2000L);
                gpsIcon.setImageResource(R.drawable.ic_gps_search);
                gpsIcon.postDelayed(gpsIconBlink, 2000L);

                mapGpsDesText.setText(R.string.gps_search);
                gpsDesText.setText(R.string.gps_search);
                if (workingState == SportSession.targetState) {
                    gpsSearching = true;
                    gpsDesText.postDelayed(gpsSearchTimeout, 4000L);
                }
                break;
            case 3:
                stopGpsAnimation();
                gpsIcon.setImageResource(R.drawable.ic_gps_starting);
                mapGpsIcon.setImageResource(R.drawable.ic_gps_starting);

                gpsDesText.setText(R.string.gps_found);
                mapGpsDesText.setText(R.string.gps_found);
                break;
            default:
                stopGpsAnimation();
                gpsIcon.setImageResource(R.drawable.ic_gps_inactive);
                mapGpsIcon.setImageResource(R.drawable.ic_gps_inactive);
                break;
        }

        // Auto pause is allowed only for an outdoor sport with a non-error GPS status and a
        // running session.
        rootView.setAutoPauseEnabled(SportDisplayHelper.isOutdoorSport(sportType)
                && !GpsStatusDataPoint.isErrorStatus(this.gpsStatus)
                && isRunningState());

        if (targetView.isInitialized()) {
            // The start button color flag is true for non-outdoor sports or for status 3.
            targetView.setStartButtonColor(!SportDisplayHelper.isOutdoorSport(sportType)
                    || gpsStatus == 3);
        }
    }

    private void updateGpsIconAmbient() {
        // Ambient icons never animate: status 0 hides them, an error status shows the inactive
        // icon and anything else the ambient active icon; the start button color flag is set to
        // false.
        stopGpsAnimation();
        if (gpsStatus == 0) {
            hideGpsIcons();
        } else if (GpsStatusDataPoint.isErrorStatus(gpsStatus)) {
            gpsIcon.setImageResource(R.drawable.ic_gps_inactive);
            mapGpsIcon.setImageResource(R.drawable.ic_gps_inactive);
        } else {
            gpsIcon.setImageResource(R.drawable.ic_amb_gps_active);
            mapGpsIcon.setImageResource(R.drawable.ic_amb_gps_active);
        }
        if (targetView.isInitialized()) {
            targetView.setStartButtonColor(false);
        }
    }

    void applyActionState(int action) {
        // Tracks the page for whichever screen is current: the target step, the pool-length step
        // or a running session; in other states nothing is tracked.
        if (workingState == SportSession.targetState) {
            if (action == 1) {
                targetView.trackPageEnd();
            } else if (action == 0) {
                targetView.trackPageStart();
            } else {
                targetView.unbindViewModel();
            }
        } else if (workingState == SportSession.poolLengthState) {
            if (action == 1) {
                swimmingView.trackPageEnd();
            } else if (action == 0) {
                swimmingView.trackPageResume();
            } else {
                swimmingView.trackPageStart();
            }
        } else if (isRunningState()) {
            if (action == 1) {
                SportLogTracker.getInstance().getTracker().pagePaused(getSessionTag());
            } else if (action == 0) {
                SportLogTracker.getInstance().getTracker().pageResumed(getSessionTag());
            } else {
                SportLogTracker.getInstance().getTracker().pageEnded(getSessionTag());
            }
        }
    }

    void recordEvent(String event, String actionType) {
        // Sends a click event with event as the page and actionType as the button.
        TrackEvent.ClickEventBuilder builder = SportLogTracker.getInstance().getConfig().clickBuilder();
        builder.setPage(event);
        builder.setButton(actionType);
        builder.track();
    }

    private void updateGpsDisplay(int gpsStatus) {
        // During the countdown the icons are hidden. Otherwise the icon shows, the description
        // shows only in the target state, and ambient or interactive drawing follows.
        if (isCountingState()) {
            hideGpsIcons();
            return;
        }

        gpsIcon.setVisibility(View.VISIBLE);
        gpsDesText.setVisibility(workingState == SportSession.targetState
                ? View.VISIBLE : View.INVISIBLE);
        if (isAmbient()) {
            updateGpsIconAmbient();
        } else {
            updateGpsStatus(gpsStatus);
        }
    }

    private void setChargeIconVisible(boolean visible) {
        // GONE lets the hidden icon take no layout space.
        chargeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
