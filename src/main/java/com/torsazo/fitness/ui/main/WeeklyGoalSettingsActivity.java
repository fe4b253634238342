/*
 * Lets the user step a weekly exercise-day goal up or down and saves it. onCreate loads the
 * current goal from FitnessSettings and wires the add and minus buttons, which keep the value
 * within 1 to 7 and redraw the text on each press. The done button writes the goal to both the
 * RecordStore goal store and FitnessSettings and then finishes. Tapping the goal description opens
 * a dialog fragment.
 */
package com.torsazo.fitness.ui.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import lib.core.fitness.base.arch.BaseActivity;
import c.c.b.a.view.TouchAreaExpander;

import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.notification.FitnessSettings;
import com.torsazo.wear.fitness.aw.R;

import ticwear.design.view.doc.DocumentView;
import ticwear.design.widget.PrimaryButton;

public class WeeklyGoalSettingsActivity extends BaseActivity {
    private TextView timesView;
    /**
     * Replaced by the stored goal at the end of onCreate; the buttons change it in memory only,
     * until done is pressed.
     */
    private int weeklyGoal = 3;

    /**
     * The three spans cover only the range 0 to 1, so just the first character of the plural
     * string is drawn white, bold and 36 dp; times picks the plural form and fills it in.
     */
    private void showGoalText(int times) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(
                getQuantityString(R.plurals.weekly_motion_goal_days, times, times));
        textBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1,
                SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(new AbsoluteSizeSpan(36, true), 0, 1,
                SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 1,
                SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        timesView.setText(textBuilder);
    }

    /**
     * Reuses a dialog already registered under the tag, so a restored instance is shown instead of
     * a second one being created.
     */
    private void showDescriptionDialog() {
        DialogFragment fragment = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("weekly_goal_description");
        if (fragment == null) {
            fragment = new DescriptionFragment();
        }
        fragment.show(getSupportFragmentManager(), "weekly_goal_description");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSharedPreferences("pref", MODE_PRIVATE);

        setContentView(R.layout.activity_weekly_goal_settings);

        PrimaryButton doneButton = (PrimaryButton) findView(R.id.btn);
        doneButton.setBackgroundResource(R.color.tile_major);
        doneButton.setOnClickListener(view -> {
            RecordStore.getInstance().getGoalStore().saveWeeklyGoal(weeklyGoal);
            FitnessSettings.getInstance(WeeklyGoalSettingsActivity.this)
                    .setWeeklyMotionGoal(weeklyGoal);
            finish();
        });

        TextView desTV = (TextView) findViewById(R.id.weekly_goal);
        desTV.setOnClickListener(v -> showDescriptionDialog());

        timesView = ((TextView) findView(R.id.times));
        findViewById(R.id.btn_add)
                .setOnClickListener(addGoals -> {
                    // Clamps before the pre-increment so the goal tops out at 7: 7 becomes 6 and
                    // then 7 again, and a stored value above 7 also lands on 7.
                    if (weeklyGoal >= 7) {
                        weeklyGoal = 6;
                    }
                    showGoalText(++weeklyGoal);
                });
        findViewById(R.id.btn_minus)
                .setOnClickListener(minusGoals -> {
                    // Mirror of the add clamp with a floor of 1: 1 becomes 2 and then 1 again, and
                    // 0 or less also ends at 1.
                    if (weeklyGoal <= 1) {
                        weeklyGoal = 2;
                    }
                    showGoalText(--weeklyGoal);
                });
        // Loaded after the listeners are set; an out-of-range stored value is shown as it is until
        // the first button press clamps it.
        weeklyGoal = FitnessSettings.getInstance(this).getWeeklyMotionGoal();
        showGoalText(weeklyGoal);
        TouchAreaExpander.expandTouchArea(desTV, 2f);
    }

    /**
     * Public and static so the fragment manager can recreate it after a configuration change.
     */
    public static class DescriptionFragment extends DialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            DocumentView docView = new DocumentView(requireContext());
            docView.setDocText(getString(R.string.weekly_motion_description));
            docView.setDocTitleIcon(R.drawable.ic_running_24);
            return docView;
        }
    }
}
