/*
 * Shows the running screen of a free workout: a progress ring, a round title, the elapsed time of
 * the current round, data items and a Next button. The layout is inflated on construction, and
 * again through a transition scene in setWorkout, after which bindViews finds and restyles every
 * view again. bindWorkout handles each update. It rebuilds the records list and binds it to the
 * item view. It stores the first non-null workout, updates the ring and the time, and greys out
 * the ring and the button in ambient mode. Next clicks go to the registered
 * OnWorkingEventListener.
 */
package com.torsazo.fitness.ui.work;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.transition.Scene;
import androidx.transition.TransitionManager;

import c.c.b.a.support.SensorSupport;
import common.base.widget.ViewStyler;

import com.torsazo.fitness.sport.metrics.CalorieData;
import com.torsazo.fitness.sport.metrics.GroupDataPoint;
import com.torsazo.fitness.sport.metrics.HeartRateDataPoint;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.fitness.widget.SceneTransition;
import com.torsazo.wear.fitness.aw.R;

import java.util.ArrayList;
import java.util.List;

import ticwear.design.widget.PrimaryButton;

/**
 * Free workout working view - with progress display ring
 *
 */
public class FreeWorkoutView extends RelativeLayout implements View.OnClickListener {
    /**
     * Working event listener
     */
    public interface OnWorkingEventListener {
        void onNextClicked();
    }

    private ViewGroup rootView;
    private TextView titleView;
    private PrimaryButton nextButton;
    private ProgressBar progressBar;
    private WorkingItemView workingItemView;
    private Scene scene;

    // Data
    private SportRecord workout;
    /**
     * Cleared and refilled in place by updateRecords, so the same list object is passed to
     * workingItemView on every bind.
     */
    private List<SportDataPoint> records = new ArrayList<>();
    private boolean isPaused = false;

    // Current working status
    private boolean isDisabled = false;
    /**
     * Starts at 1; when it is not 1, bindWorkout measures the time from the last group timestamp.
     */
    private int currentRound = 1;

    private OnWorkingEventListener workingListener;
    private TextView timeView;

    public FreeWorkoutView(Context context) {
        super(context);
        initRootView();
    }

    private void initRootView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_free_workout, this, true);
        rootView = (ViewGroup) findViewById(R.id.root);

        // Scene over the same layout; going to it in setWorkout replaces rootView's children with
        // a fresh inflation.
        scene = Scene.getSceneForLayout(rootView,
                R.layout.view_free_workout, getContext());

        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.free_title);
        timeView = (TextView) findViewById(R.id.free_time);
        nextButton = (PrimaryButton) findViewById(R.id.next_button);
        workingItemView = (WorkingItemView) findViewById(R.id.working_itemview);
        progressBar = (ProgressBar) findViewById(R.id.circle_progress);

        nextButton.setOnClickListener(this);
        FontHelper.applyTypefaceToAll(getContext(),
                new TextView[]{timeView}, true);
        ViewStyler.apply(nextButton);
        // Shows zero time until the first bindWorkout.
        timeView.setText(SportDisplayHelper.applyGreySpan(getResources(),
                UnitFormatter.formatDuration(0, false)));
        updateButtonStyle();
        updateTitle();
    }

    private void updateButtonStyle() {
        // Grey out the progress ring and the next button while disabled
        int disabledColor = getResources().getColor(R.color.gray);
        // A null tint list removes the grey tint and restores the drawable's own colours.
        progressBar.getProgressDrawable().setTintList(
                isDisabled ? ColorStateList.valueOf(disabledColor) : null);
        nextButton.setBackgroundColor(getResources().getColor(
                isDisabled ? android.support.wearable.R.color.grey :
                        R.color.selected_click));
        nextButton.setAlpha(isDisabled ? 0.3f : 1.0f);
    }

    private void updateTitle() {
        // Only group targets show a total: round 3 of a group target of 5 gives "3/5", and any
        // other target gives just "3".
        int totalCount = workout != null && workout.target == SportDataType.Group
                ? (int) workout.targetValue : 0;
        String countStr = String.valueOf(currentRound) +
                (totalCount > 0 ? "/" + totalCount : "");
        if (isPaused) {
            titleView.setText(getResources().getString(R.string.free_work_pause, countStr));
        } else {
            titleView.setText(getResources().getString(R.string.free_work_start, countStr));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_button) {
            // Requires setOnWorkingEventListener to have been called first; the listener is used
            // without a null check.
            workingListener.onNextClicked();
        }
    }

    public void setNextButtonClickable(boolean clickable) {
        nextButton.setClickable(clickable);
    }

    public void setOnWorkingEventListener(OnWorkingEventListener listener) {
        workingListener = listener;
    }

    // Updates the records, the progress ring, the elapsed time and the button state
    @SuppressLint("SetTextI18n")
    public void bindWorkout(SportRecord workout, SportPoint latestPoint,
                            boolean ambient, boolean started) {
        // Heart rate and time come from the latest point, else from the workout
        int heartRate;
        long timestamp;
        if (latestPoint != null) {
            heartRate = latestPoint.heartRate;
            timestamp = latestPoint.sequence;
        } else {
            if (workout != null) {
                heartRate = workout.heartRate;
                timestamp = workout.duration;
            } else {
                // With neither a point nor a workout, heart rate is -1 and time 0.
                heartRate = -1;
                timestamp = 0;
            }
        }
        updateRecords(timestamp, heartRate);
        workingItemView.bind(records, ambient, started);

        // Only the first non-null workout is kept here; later calls do not replace it, so the
        // stored round count and title change only through setWorkout.
        if (this.workout == null && workout != null) {
            this.workout = workout;
            currentRound = GroupDataPoint.computeCount(workout.groupTimestamps);
            updateButtonStyle();
            updateTitle();
        }

        // Progress ring: finished rounds for group workouts, else the time against the target
        if (workout != null) {
            SportDataType workType = workout.target;
            if (workType != SportDataType.Unknown) {
                float totalData = workout.targetValue;
                // Group target: finished rounds over the target, e.g. round 3 of 5 gives 2 / 5 =
                // 0.4, shown as 40; any other target: timestamp over targetValue, e.g. 30000 of
                // 60000 gives 50.
                float currentData = workType == SportDataType.Group ? currentRound - 1 : timestamp;
                // A zero or negative target, or a negative current value, gives 0 instead of an
                // infinite or negative ratio.
                float progressRatio = (totalData <= 0 || currentData < 0) ?
                        0.0f : currentData / totalData;

                progressBar.setProgress((int) (progressRatio * 100));
            }
        }

        // Time
        if (currentRound != 1 || isPaused) {
            List<Long> groupTimes = this.workout.groupTimestamps;
            timestamp -= groupTimes.get(groupTimes.size() - 1);
        }
        // While timestamp / 1000 stays below 3600 the text gets the grey span; from that point on
        // it is set as plain text.
        if (timestamp / 1000 < 60 * 60) {
            timeView.setText(SportDisplayHelper.applyGreySpan(getResources(),
                    UnitFormatter.formatDuration(timestamp, false)));
        } else {
            timeView.setText(UnitFormatter.formatDuration(timestamp, false));
        }

        // Button disabled?
        if (isDisabled != ambient) {
            isDisabled = ambient;
            updateButtonStyle();
        }
    }

    public FreeWorkoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRootView();
    }

    public FreeWorkoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRootView();
    }

    /**
     * Unlike bindWorkout, always replaces the stored workout and pause flag; workout must be
     * non-null, since its group timestamps are read.
     */
    public void setWorkout(SportRecord workout, boolean isPaused) {
        this.workout = workout;
        this.isPaused = isPaused;
        currentRound = GroupDataPoint.computeCount(workout.groupTimestamps);

        // The transition inflates the layout again into rootView and leaves the old view
        // references detached, so bindViews must run after it.
        TransitionManager.go(scene, new SceneTransition(Gravity.LEFT));

        bindViews();
    }

    public void updateRecords(long timestamp, int heartRate) {
        records.clear();

        // A calorie point is always added; a heart-rate point follows only on devices with a heart
        // rate sensor, so the list holds one or two entries.
        records.add(new CalorieData(timestamp));

        boolean hasHeartRateSensor = SensorSupport.hasHeartRateSensor(getContext());
        if (hasHeartRateSensor) {
            records.add(new HeartRateDataPoint(timestamp, 2, heartRate));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
