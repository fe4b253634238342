/*
 * Builds its three children once: the target percentage above the value rows and the pool length
 * below them, both hidden until there is something to show. setData picks one row of the grid that
 * SportDisplayHelper builds for the sport and hands it to WorkingItemView. It then derives the
 * percentage from the point's value of the target's type. setSwimPoolLength only touches the
 * bottom text.
 */
package com.torsazo.fitness.ui.work;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportPoint;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.fitness.aw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The live page of a running workout: the values of the sport, ordered for the workout's target
 * (SportDisplayHelper.createDataItemGrid), the progress towards the target, and for swimming the
 * pool length.
 */
public class WorkingView extends LinearLayout {
    private TextView targetText;
    private TextView poolText;
    private WorkingItemView itemView;

    public WorkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        targetText = new TextView(getContext());
        targetText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        targetText.setVisibility(GONE);
        addView(targetText);
        itemView = new WorkingItemView(getContext());
        addView(itemView);
        poolText = new TextView(getContext());
        poolText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        poolText.setVisibility(GONE);
        addView(poolText);
    }

    public void setData(SportType sportType, SportPoint point, SportDataPoint target,
            boolean ambient, boolean started) {
        // With no target, Unknown picks whatever row getDataTypeIndex gives for it, and further
        // down it keeps the percentage hidden.
        SportDataType targetType = target != null ? target.type : SportDataType.Unknown;
        // Pace per 100 m for swimming, per km otherwise.
        SportDataPoint[][] grid = SportDisplayHelper.createDataItemGrid(sportType, point,
                sportType == SportType.Swimming ? 100 : 1000);
        // Clamps the index to the grid's rows: an index of -1 gives row 0, and an index of 6 on a
        // four-row grid gives row 3.
        int row = Math.max(0, Math.min(grid.length - 1, SportDisplayHelper.getDataTypeIndex(targetType)));
        List<SportDataPoint> items = new ArrayList<>(Arrays.asList(grid[row]));
        itemView.bind(items, ambient, started);

        float targetValue = target != null ? MetricConverter.getPointValue(target) : 0f;
        float current = currentValue(point, targetType);
        // A type that currentValue does not hold returns -1, and a zero target value would divide
        // by zero, so either case hides the text.
        if (targetType != SportDataType.Unknown && targetValue > 0f && current >= 0f) {
            // Rounded and capped at 100: a current value of 2500 against a target of 5000 gives
            // 50, while 6000 gives 120 and shows 100.
            int percent = Math.min(100, Math.round(current * 100f / targetValue));
            targetText.setText(String.format(Locale.getDefault(), "%d%%", percent));
            targetText.setVisibility(VISIBLE);
        } else {
            targetText.setVisibility(GONE);
        }
    }

    /**
     * The point's value of the target's type (the row shown leaves the target out), or -1 for a
     * type the point does not hold.
     */
    private static float currentValue(SportPoint point, SportDataType type) {
        switch (type) {
            case Duration:
                return point.sequence;
            case Distance:
            case SwimDistance:
                return point.distance;
            case Calorie:
                return point.calorie;
            case Steps:
                return point.steps;
            case SwimTrips:
                return point.swimTrips;
            default:
                return -1f;
        }
    }

    public void setSwimPoolLength(int poolLength) {
        // The text is set even for a length of 0 or less, which only hides it; e.g. 25 shows 25
        // followed by the unit string.
        poolText.setText(poolLength + getResources().getString(R.string.unit_swim_distance));
        poolText.setVisibility(poolLength > 0 ? VISIBLE : GONE);
    }
}
