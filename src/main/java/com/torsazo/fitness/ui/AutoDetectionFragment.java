/*
 * Shows a watch screen for a sport session that was detected automatically, with its type, elapsed
 * time and either distance or calories, and lets the user keep it as a proactive session or
 * discard it. The view model made in createPresenter feeds three live streams through
 * bindViewModel: records set the sport type and session key, statistics refresh the time and
 * value, and status turns blinking of the time on or off while auto-paused. Ambient mode swaps
 * colours and button images, stops the star animation and slows the view model's refresh. The
 * fields sportType, lastSportKey and paused carry state between these callbacks.
 */
package com.torsazo.fitness.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import design.app.alert.DialogHelper;
import app.track.TrackEvent;
import lib.common.base.util.log.Log2;
import lib.core.fitness.base.ambient.AmbientAware;
import lib.core.fitness.base.ambient.AmbientController;
import lib.core.fitness.base.ambient.AmbientHelper;
import lib.common.app.core.lifecycle.ObservableBinder;
import common.core.ui.base.mvp.Presenter;
import lib.common.app.core.lifecycle.SubscriptionGroup;
import common.core.ui.base.mvp.ViewModelContract;
import session.SessionStage;
import shared.core.settings.units.UnitSystem;
import lib.core.util.unit.DistanceUnit;

import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.fitness.notification.NotificationHelper;
import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.tracking.PageNames;
import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.fitness.tracking.TrackedPage;
import com.torsazo.fitness.viewmodel.AutoMotionViewModel;
import com.torsazo.fitness.widget.CosmosStarView;
import com.torsazo.wear.fitness.aw.R;

public class AutoDetectionFragment extends TrackedPage implements ViewModelContract<AutoMotionViewModel>,
    AmbientAware {
  /**
   * Starts as AutoRunning, so statistics are shown as distance until the first record arrives; it
   * is also the type passed to startRunning and named in the keep-track notification.
   */
  private SportType sportType = SportType.AutoRunning;
  private AutoMotionViewModel viewModel;
  private final SubscriptionGroup subscriptions = new SubscriptionGroup();
  /**
   * Session id of the last record applied; a record with the same id is ignored, so labels and
   * values are not reset to zero again.
   */
  private String lastSportKey;
  /**
   * True while the status stage is AutoPausing; applyAmbientMode reads it to start or stop
   * blinking when ambient mode changes.
   */
  private boolean paused = false;

  private TextView typeTextView;
  private TextView timeTextView;
  private TextView valueTextView;
  private ImageView okButton;
  private ImageView cancelButton;
  private CosmosStarView starView;

  /**
   * Read once in onCreate, so a unit change made while the screen is open is not picked up.
   */
  private boolean milesUnit = false;

  /**
   * Negative input is clamped to 0 before formatting, so -5 shows the same as 0 metres.
   */
  private void showDistance(int units) {
    int distance = units < 0 ? 0 : units;
    // Metres are shown in metric or imperial units, depending on the unit setting read in onCreate.
    String distanceString = !milesUnit ?
        getString(R.string.distance_formatter, DistanceUnit.METERS.toMetric(distance)) :
        getString(R.string.distance_formatter_miles, DistanceUnit.METERS.toImperial(distance));
    valueTextView.setText(distanceString);
  }

  /**
   * Called by both ambient callbacks and by bindViewModel, and uses viewModel, so createPresenter
   * must have run first. In ambient mode text turns white, the ambient button images are used and
   * the refresh interval rises from 100 ms to 6000 ms.
   */
  private void applyAmbientMode(boolean ambient) {
    valueTextView.setTextColor(ambient ? Color.WHITE : getColor(R.color.ad_major));
    timeTextView.setTextColor(ambient ? Color.WHITE : getColor(R.color.ad_major));
    okButton.setImageResource(ambient ? R.drawable.btn_ok_ambient : R.drawable.btn_ok);
    cancelButton.setImageResource(ambient ? R.drawable.btn_cancel_ambient : R.drawable.btn_cancel);

    viewModel.setIntervalMillis(ambient ? 6000 : 100);
    if (starView != null) {
      if (ambient) {
        starView.stop();
      } else {
        starView.start();
      }
    }
    // Blinking is only touched while paused; outside a pause the status observer has already
    // cleared the animation.
    if (paused) {
      if (ambient) {
        stopBlinking();
      } else {
        startBlinking();
      }
    }
  }

  /**
   * Deletes the record of the last seen session. lastSportKey stays null until the first sport
   * state arrives.
   */
  private void deleteLastRecord() {
    if (viewModel != null) {
      viewModel.deleteRecord(lastSportKey);
    }
  }

  /**
   * Ambient handling is delegated to AmbientHelper; the fragment registers itself with
   * AmbientController in onCreate.
   */
  @Override public void onUpdateAmbient() {
    AmbientHelper.updateAmbient(this);
  }

  /**
   * Runs from onViewCreated, after the layout is inflated, so every id lookup finds its view; OK
   * leads to the proactive switch and cancel to the discard dialog.
   */
  private void bindViews() {
    okButton = (ImageView) findViewById(R.id.btn_ok);
    cancelButton = (ImageView) findViewById(R.id.btn_cancel);
    timeTextView = (TextView) findViewById(R.id.motion_time);
    valueTextView = (TextView) findViewById(R.id.motion_distance_or_calore);
    typeTextView = (TextView) findViewById(R.id.motion_type);
    starView = (CosmosStarView) findViewById(R.id.cosmos_star);

    okButton.setOnClickListener(v -> confirmChangeToProactive());
    cancelButton.setOnClickListener(v -> showDeleteDialog());
  }

  /**
   * Logs a "cancel" click, then asks for confirmation; the negative button has no listener, so it
   * only closes the dialog.
   */
  private void showDeleteDialog() {
    TrackEvent.ClickEventBuilder clickEventBuilder = SportLogTracker.getInstance().getConfig().clickBuilder();
    clickEventBuilder.setPage("fitness_auto_detection");
    clickEventBuilder.setButton("cancel");
    clickEventBuilder.track();

    DialogHelper.AlertDialogBuilder alertBuilder =
        new DialogHelper.AlertDialogBuilder(requireContext(), R.style.Theme_Ticwear_Dialog_Alert_Compact);
    alertBuilder.setMessage(getString(R.string.ad_cancel_tips));
    alertBuilder.setPositiveButtonIcon(R.drawable.tic_ic_btn_ok, (dialog, which) -> {
      Log2.info("fit.ui.motion", "Delete manually");
      // Confirming stops the detected session and deletes its record before finish is called.
      viewModel.stop();
      deleteLastRecord();
      requireActivity().finish();
    });
    alertBuilder.setNegativeButtonIcon(R.drawable.tic_ic_btn_cancel, null);
    alertBuilder.show();
  }

  /**
   * Logs an "ok" click; if isAutoMotionAutoToProactive is already true the switch to a running
   * session of the current sportType happens at once, otherwise a dialog asks first.
   */
  private void confirmChangeToProactive() {
    TrackEvent.ClickEventBuilder clickEventBuilder = SportLogTracker.getInstance().getConfig().clickBuilder();
    clickEventBuilder.setPage("fitness_auto_detection");
    clickEventBuilder.setButton("ok");
    clickEventBuilder.track();

    Runnable task = () -> {
      Log2.info("fit.ui.motion", "Change to proactive manually");
      NotificationHelper.startRunning(requireContext(), sportType);
      requireActivity().finish();
    };

    if (FitnessSettings.getInstance(requireContext()).isAutoMotionAutoToProactive()) {
      task.run();
    } else {
      // A one-element array lets the check listener write a value the positive-button lambda later
      // reads, since lambdas cannot assign a captured local.
      boolean[] neverShowAgain = {false};
      DialogHelper.AlertDialogBuilder alertBuilder =
          new DialogHelper.AlertDialogBuilder(requireContext(), R.style.Theme_Ticwear_Dialog_Alert_Compact);
      alertBuilder.setMessage(getString(R.string.ad_ok_tips));
      alertBuilder.setCheckListener((dialog, isChecked) -> neverShowAgain[0] = isChecked);
      alertBuilder.setPositiveButton(getString(R.string.common_btn_ok), (dialog, which) -> {
        // The checkbox state is stored only on confirm; cancelling leaves the setting as it was,
        // and storing true makes later taps skip this dialog.
        FitnessSettings.getInstance(requireContext()).setAutoMotionAutoToProactive(neverShowAgain[0]);
        task.run();
      });
      alertBuilder.setNegativeButton(getString(R.string.common_btn_cancel), null);
      alertBuilder.show();
    }
  }

  /**
   * Fades the time from opaque to transparent over 1600 ms and repeats until stopBlinking clears
   * the animation.
   */
  private void startBlinking() {
    Animation blinking = new AlphaAnimation(1, 0);
    blinking.setDuration(1600L);
    blinking.setRepeatCount(Animation.INFINITE);
    timeTextView.startAnimation(blinking);
  }

  private void stopBlinking() {
    timeTextView.clearAnimation();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    SportLogTracker.getInstance().getTracker().pageStarted(PageNames.getPageName(AutoDetectionFragment.class));
  }

  /**
   * The star animation stops while the page is not in front and restarts in onResume unless
   * ambient.
   */
  @Override public void onPause() {
    super.onPause();
    if (starView != null) {
      starView.stop();
    }
    SportLogTracker.getInstance().getTracker().pagePaused(PageNames.getPageName(AutoDetectionFragment.class));
  }

  @Override public void onResume() {
    super.onResume();
    if (!isAmbient()) {
      starView.start();
    }
    SportLogTracker.getInstance().getTracker().pageResumed(PageNames.getPageName(AutoDetectionFragment.class));
  }

  /**
   * When the fragment stops without being removed, a keep-track notification named after the
   * current sport is shown; a removed fragment shows none.
   */
  @Override public void onStop() {
    super.onStop();
    if (!isRemoving()) {
      NotificationHelper.showKeepTrackNotification(requireContext(),
          getString(SportDisplayHelper.getSportNameRes(sportType)));
    }
  }

  /**
   * Reads the unit system once for showDistance and registers this fragment with
   * AmbientController.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    milesUnit = UnitSystem.isImperial(requireContext());
    AmbientController.register(this);
    SportLogTracker.getInstance().getTracker().pageCreated(PageNames.getPageName(AutoDetectionFragment.class));
  }

  @Override protected Presenter createPresenter() {
    // Kept in viewModel so ambient changes and the discard dialog can reach the view model.
    viewModel = new AutoMotionViewModel(requireContext(), new NotificationHelper.StartParam());
    return viewModel;
  }

  @Override public AmbientController.AmbientCallback getAmbientCallback() {
    return AmbientHelper.getCallback(this);
  }

  @Override public boolean isAmbient() {
    return AmbientHelper.isAmbient(this);
  }

  @Override public void onEnterAmbient(Bundle ambientDetails) {
    Log2.info("fit.ui.motion", "ambent enter");
    applyAmbientMode(true);
  }

  @Override public void onExitAmbient() {
    Log2.info("fit.ui.motion", "ambient exit");
    applyAmbientMode(false);
  }

  /**
   * Returns this fragment as the ViewModelContract whose bindViewModel wires up the view model.
   */
  @Override protected ViewModelContract getPresenter() {
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_auto_detection, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews();
  }

  private void updateSportIcon(SportType sportType) {
    int iconRes = -1;
    String text = "";
    // Only the four auto types get a label and an icon; any other type finishes the screen.
    switch (sportType) {
      case AutoCycling:
        text = getString(R.string.ad_type_cycling);
        iconRes = R.drawable.ic_cycling_24dp;
        break;
      case AutoSwimming:
        text = getString(R.string.ad_type_swimming);
        iconRes = R.drawable.ic_swimming_24dp;
        break;
      case AutoRunning:
        text = getString(R.string.ad_type_running);
        iconRes = R.drawable.ic_running_24dp;
        break;
      case AutoWalking:
        text = getString(R.string.ad_type_walk);
        iconRes = R.drawable.ic_walk_24dp;
        break;
      default:
        requireActivity().finish();
        return;
    }
    typeTextView.setText(text);
    // The sport icon is placed above the label text as its top drawable.
    typeTextView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
  }

  /**
   * Clears earlier subscriptions first so a rebind does not leave duplicate observers; a null view
   * model leaves none bound.
   */
  @Override public void bindViewModel(AutoMotionViewModel viewModel) {
    subscriptions.clear();
    if (viewModel != null) {
      subscriptions.add(ObservableBinder.bind(viewModel.getRecordLive(), (observable, state) -> {
        if (state == null) {
          return;
        }
        // Repeated records of one session return here; a new session id zeroes the value, updates
        // the label and stores the new type and key.
        if (state.sessionId.equals(lastSportKey)) {
          return;
        }
        Log2.info("fit.ui.motion", "sport_type:%s", state.sportType);
        updateSportIcon(state.sportType);
        updateValues(state.sportType, 0, 0f);
        lastSportKey = state.sessionId;
        sportType = state.sportType;
      }));
      // Each statistics update refreshes the time and the value kind for the type stored from the
      // last record.
      subscriptions.add(ObservableBinder.bind(viewModel.getStatisticsLive(), (observable, state) -> {
        showElapsed(state.sequence);
        updateValues(sportType, state.distance, state.calorie);
      }));
      subscriptions.add(ObservableBinder.bind(viewModel.getStatusLive(), (observable, state) -> {
        Log2.info("fit.ui.motion", "WorkingState:%s", state);
        if (state == null) {
          return;
        }
        // Blinking starts only outside ambient mode; in ambient mode applyAmbientMode decides it
        // on exit.
        paused = state.stage == SessionStage.AutoPausing;
        if (paused && !isAmbient()) {
          startBlinking();
        } else {
          stopBlinking();
        }
      }));
      // Applies the current ambient state right away, which also sets the view model's refresh
      // interval.
      applyAmbientMode(isAmbient());
    }
  }

  /**
   * Negative elapsed time is clamped to 0 before formatting.
   */
  private void showElapsed(long millis) {
    long time = millis < 0L ? 0 : millis;
    timeTextView.setText(UnitFormatter.formatDuration(time, true));
  }

  /**
   * Cycling shows calories; every other type, such as running, walking or swimming, shows distance
   * in metres.
   */
  private void updateValues(SportType sportType, int distance, float calories) {
    switch (sportType) {
      case AutoCycling:
        showCalories(calories);
        break;
      default:
        showDistance(distance);
        break;
    }
  }

  /**
   * Negative calories are clamped to 0 before formatting.
   */
  private void showCalories(float value) {
    float calories = value < 0f ? 0f : value;
    valueTextView.setText(getString(R.string.calore_formatter, calories));
  }
}
