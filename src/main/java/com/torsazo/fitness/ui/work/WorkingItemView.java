/*
 * Fills a vertical list of rows from a list of data points, reusing rows made by earlier calls and
 * adding a row only when the list is longer than any list bound before. createRow builds each row
 * as icon, value text and unit text in that fixed order, and bind finds the three by child index,
 * so the two methods must change together. Rows left over from a longer earlier list are hidden,
 * not removed.
 */
package com.torsazo.fitness.ui.work;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shared.core.settings.units.UnitSystem;

import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.sport.metrics.MetricConverter;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportDataPoint;
import com.torsazo.fitness.sport.util.UnitFormatter;
import com.torsazo.fitness.ui.FontHelper;

import java.util.List;

/**
 * Live values of a workout, one row each: the data icon, the value in the user's units and the
 * unit. In ambient mode the icons are hidden and the text is plain white; before the workout has
 * started the rows are dimmed.
 */
public class WorkingItemView extends LinearLayout {

    public WorkingItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WorkingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Null items are skipped. */
    public void bind(List<SportDataPoint> items, boolean ambient, boolean started) {
        // Read once per bind so that every row of one call uses the same unit system.
        boolean imperial = UnitSystem.isImperial(getContext());
        int row = 0;
        for (SportDataPoint item : items) {
            if (item == null) {
                continue;
            }
            // row grows by one per non-null item, so at most one new row is ever needed at a time;
            // a null item neither takes a row nor advances the index.
            if (row == getChildCount()) {
                addView(createRow());
            }
            LinearLayout rowView = (LinearLayout) getChildAt(row++);
            rowView.setVisibility(VISIBLE);
            // Set on every bind, because a reused row may still carry the other alpha from an
            // earlier call.
            rowView.setAlpha(started ? 1f : 0.5f);
            ImageView icon = (ImageView) rowView.getChildAt(0);
            TextView value = (TextView) rowView.getChildAt(1);
            TextView unit = (TextView) rowView.getChildAt(2);
            icon.setVisibility(ambient ? GONE : VISIBLE);
            icon.setImageResource(SportDisplayHelper.getDataIcon(item.type));
            value.setText(formatValue(item, imperial));
            value.setTextColor(Color.WHITE);
            unit.setText(item.type == SportDataType.Duration
                    ? "" : UnitFormatter.getUnitName(getResources(), imperial, item.type));
        }
        // Example: a view holding five rows, bound to three non-null items, shows rows 0 to 2 and
        // sets rows 3 and 4 to GONE; binding five items again makes them visible without creating
        // any row.
        for (int i = row; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    private static String formatValue(SportDataPoint item, boolean imperial) {
        float value = MetricConverter.getPointValue(item);
        // No reading yet (e.g. heart rate before the sensor reports) shows as dashes.
        if (item.type == SportDataType.HeartRate && value <= 0) {
            return "--";
        }
        return UnitFormatter.format(item.type, value, imperial);
    }

    private LinearLayout createRow() {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 20 dp in pixels, e.g. 40 at density 2; the value's padding is then 13 px before it (40 /
        // 3 in integer division) and 10 px after it.
        int iconSize = Math.round(20 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        row.addView(icon, new LayoutParams(iconSize, iconSize));
        TextView value = new TextView(context);
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        value.setPadding(iconSize / 3, 0, iconSize / 4, 0);
        FontHelper.applyTypeface(context, value, true);
        row.addView(value);
        TextView unit = new TextView(context);
        unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        row.addView(unit);
        return row;
    }
}
